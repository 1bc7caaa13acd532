package com.talviro.kingdom_storm

import com.talviro.kingdom_storm.view.CustomEditLayout
import org.junit.Test

/**
 * Not a test: plays the Android host's part, starts the game as GameTest does and prints what is up.
 * Run with: mvn -B test -Dtest=GameStart
 */
class GameStart : GameTest() {
    @Test
    fun start() {
        val unity = unityView()
        // The overlay is found by its type among the Unity view's children.
        val overlay = (0 until unity.childCount).map { unity.getChildAt(it) }.filterIsInstance<CustomEditLayout>()
        // Null when the base class holds nothing in that static field.
        fun name(field: String) = injected(field)?.javaClass?.simpleName
        println("Game up: ${game.javaClass.simpleName}, Unity view ${unity.javaClass.simpleName} shown: ${unity.isShown}")
        println("Text field overlay over the Unity view: ${overlay.isNotEmpty()}")
        println("NativeAPIManager: ${name("NativeAPIManager")}, NativeLoginOAuthManager: ${name("NativeLoginOAuthManager")}")
    }
}
