// Stand-in for the GIPHY core SDK 1.x models (com.giphy.sdk.core.models.Media, Images, Image): one GIF found by the search.
package com.giphy.sdk.core.models

class Media(val id: String, val embedUrl: String?, val images: Images)

class Images(val downsized: Image?)

class Image(val gifUrl: String?)
