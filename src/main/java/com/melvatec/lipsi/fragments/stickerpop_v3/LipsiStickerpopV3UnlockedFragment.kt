package com.melvatec.lipsi.fragments.stickerpop_v3

import com.melvatec.lipsi.fragments.LipsiBaseFragment

/**
 * The stickers panel once the stickers are unlocked, the counterpart of
 * [LipsiStickerpopV3AdsFragment]; analytics reports it as its own screen.
 */
class LipsiStickerpopV3UnlockedFragment : LipsiBaseFragment()
