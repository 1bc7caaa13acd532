package com.talviro.kingdom_storm

import android.app.Application
import android.content.res.Configuration

import com.talviro.kingdom_storm.utils.Global

class TheWarApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first; reading APP before onCreate throws, as it is lateinit.
        APP = this
        // A large or bigger screen size class counts as a pad.
        Global.IsPAD = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    companion object {
        lateinit var APP: TheWarApplication
    }
}
