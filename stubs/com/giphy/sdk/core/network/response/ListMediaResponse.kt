// Stand-in for the GIPHY core SDK 1.x (com.giphy.sdk.core.network.response.ListMediaResponse): a page of found media.
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

class ListMediaResponse(val data: List<Media>?)
