package app.datastore2

import app.reflect.TypeCarrier
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

/**
 * Carries the List<Feature> type argument through TypeCarrier.
 */
class FeatureListHolder: TypeCarrier<List<Feature>>()
