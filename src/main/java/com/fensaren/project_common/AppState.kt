/*
 * Two application states: the app is in the foreground or the background.
 */
package com.fensaren.project_common

enum class AppState {
    Foreground, Background
}
