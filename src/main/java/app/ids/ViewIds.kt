package app.ids

/**
 * The view ids of the app's layouts: ViewIds.x is the id of the view named x.
 */
typealias ViewIds = com.ariana.followkade.R.id
