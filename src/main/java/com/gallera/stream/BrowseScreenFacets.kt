/*
 * Derives a browse request's facets by calling facetsOf on its items.
 */
package com.gallera.stream

private fun browseScreenFacets(req: BrowseReq) = req.items.facetsOf()
