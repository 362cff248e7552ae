// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent: pictures to post.
package com.facebook.share.model

class SharePhotoContent private constructor(val photos: List<SharePhoto>) : ShareContent() {

    class Builder {
        private val photos = ArrayList<SharePhoto>()

        fun addPhoto(photo: SharePhoto?): Builder = apply { photo?.let { photos.add(it) } }
        fun build(): SharePhotoContent = SharePhotoContent(photos.toList())
    }
}
