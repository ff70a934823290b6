// Stand-in for the tracking SDK's table schema type (the SDK is not served by any registry):
// app.table.TableKey only holds and compares it.
package app.table

class TableSchema
