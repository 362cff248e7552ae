// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent: what a share dialog posts.
package com.facebook.share.model

abstract class ShareContent internal constructor()
