/*
 * A QueryBase subclass that adds no members or overrides.
 */
package app.font

import query.QueryBase

class CustomTypeface : QueryBase()
