package model

/** A barcode of the shop's stores (assets/barcodes-from-stores.json) and the category id it links to. */
class StoreBarcode(val barcode: String?, val linkId: String?)
