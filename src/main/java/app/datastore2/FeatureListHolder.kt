package app.datastore2

import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

/**
 * Carries the List<Feature> type argument through TypeToken.
 */
class FeatureListHolder: TypeToken<List<Feature>>()
