package com.fenrobex.js5.util

/**
 * The config types kept in the config archive, each with its group number there.
 */
enum class Js5ConfigType(val group: Int) {
    /**
     * The group is the archive subfolder, so VARPLAYER id 20 reads 16/20.dat.
     */
    OVERLAY(4), VARPLAYER(16)
}
