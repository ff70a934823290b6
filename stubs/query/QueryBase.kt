// Stand-in for the base class that app.font.CustomTypeface extends (an SDK class in no file and
// no served library): CustomTypeface calls no member of it.
package query

open class QueryBase
