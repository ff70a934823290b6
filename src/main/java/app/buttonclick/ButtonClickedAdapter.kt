/*
 * Converts ButtonClickedEvent objects to and from database rows for a BaseTable, using the columns
 * campaign_id, button_id and timestamp. The column names in toContentValues and fromCursor must
 * match, or stored rows cannot be read back.
 */
package app.buttonclick

import android.content.ContentValues
import android.database.Cursor
import app.executor.HandlerExecutor
import database.StorageConfig
import table.BaseTable

// Converts button click events to and from database rows.
class ButtonClickedAdapter(
    name: String,
    config: StorageConfig,
    executor: HandlerExecutor,
) : BaseTable<ButtonClickedEvent>(name, config, executor) {

    override fun toContentValues(entity: ButtonClickedEvent): ContentValues {
        val values = ContentValues()
        values.put("campaign_id", entity.campaignId)
        values.put("button_id", entity.buttonId)
        values.put("timestamp", entity.timestamp)
        return values
    }

    override fun fromCursor(cursor: Cursor): ButtonClickedEvent {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so a query that omits any of the three columns fails here.
        val campaignId = cursor.getString(cursor.getColumnIndexOrThrow("campaign_id"))
        val buttonId   = cursor.getString(cursor.getColumnIndexOrThrow("button_id"))
        val timestamp  = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
        // If getString returns null for either text column, the !! throws NullPointerException.
        return ButtonClickedEvent(campaignId = campaignId!!, buttonId = buttonId!!, timestamp = timestamp)
    }
}
