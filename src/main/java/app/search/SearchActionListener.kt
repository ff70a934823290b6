/*
 * Receives selections from search result rows: a chosen product, or a term with a flag that says
 * whether it is a product.
 */
package app.search

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

interface SearchActionListener {
    fun onProductSelected(product: ProductItem)

    fun onTermSelected(term: UrlItem?, isProduct: Boolean)
}
