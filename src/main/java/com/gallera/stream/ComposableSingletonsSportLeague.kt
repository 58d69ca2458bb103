/*
 * Holds fixed list-item contents for the league screen as values of one object, so each lambda is
 * built once and the same instance is reused wherever it is passed. Every value is a composable
 * with a LazyItemScope receiver, for use as an item body in a lazy list. None reads state or
 * parameters, so each item shows only fixed text: empty notices, loading indicators and section
 * titles.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSportLeague {

    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        HubEmpty(AIcon.Info, "No league active.", "You turn on leagues in the \u201cChannels\u201d tab under \u201cLeagues\u201d.")
    }

    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        HubLoading("Loading teams \u2026")
    }

    val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        HubSectionTitle("Live now")
    }

    val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        HubSectionTitle("Up next")
    }

    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        HubLoading("Loading games \u2026")
    }

    val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        Text("No games from your favorites in the next days.", color = Muted, fontSize = spx(15))
    }

    val `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        HubSectionTitle("Latest results")
    }

    val `lambda-8`: @Composable LazyItemScope.() -> Unit = {
        HubLoading()
    }

    /**
     * Lambdas 9, 11, 12 and 13 have identical bodies, as do lambdas 5 and 10, but each stays a
     * separate value with its own instance.
     */
    val `lambda-9`: @Composable LazyItemScope.() -> Unit = {
        NoChannelGamesEmpty()
    }

    val `lambda-10`: @Composable LazyItemScope.() -> Unit = {
        HubLoading("Loading games \u2026")
    }

    val `lambda-11`: @Composable LazyItemScope.() -> Unit = {
        NoChannelGamesEmpty()
    }

    val `lambda-12`: @Composable LazyItemScope.() -> Unit = {
        NoChannelGamesEmpty()
    }

    val `lambda-13`: @Composable LazyItemScope.() -> Unit = {
        NoChannelGamesEmpty()
    }
}
