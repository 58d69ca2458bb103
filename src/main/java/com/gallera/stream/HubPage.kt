/*
 * Sealed set of hub destinations pushed onto the navigation stack, each carrying the league, team,
 * player or game it shows.
 */
package com.gallera.stream

sealed class HubPage {
    class League(val l: SportData.League) : HubPage()
    class Team(val l: SportData.League, val t: SportData.Team) : HubPage()
    class Player(val l: SportData.League, val id: String, val name: String) : HubPage()
    class Match(val g: SportData.Game) : HubPage()
    class Watch(val g: SportData.Game) : HubPage()
}
