// Stand-in for the GIPHY UI SDK 1.x (com.giphy.sdk.ui.GPHMediaTypeConfiguration): which kinds of media the dialog offers.
package com.giphy.sdk.ui

enum class GPHMediaTypeConfiguration {
    gifsOnly
}
