/*
 * Context for hub screens that matches live channels to sports games and routes a game either to
 * playback or to a hub page. Matching runs only when SportLoadLogic allows it for the playlist
 * loading state and the live list. chans reads SportWatch's cache, while chansNow computes matches
 * and turns any failure into an empty list. play saves the nav stack to HubMemory and clears it
 * before handing over to onPlay.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class HubCtx {
    private final HubNav nav;
    private final List<Item> live;
    private final Function2 onPlay;
    private final Function2 goTab;

    public HubCtx(HubNav nav, List<Item> live,
                  Function2 onPlay,
                  Function2 goTab) {
        this.nav = nav;
        this.live = live;
        this.onPlay = onPlay;
        this.goTab = goTab;
    }

    public final List<Item> chans(SportData.Game g) {
        if (!SportLoadLogic.INSTANCE.shouldMatchChannels(PlaylistStore.INSTANCE.getLoading(), this.live.isEmpty())) {
            return CollectionsKt.emptyList();
        }
        // value unused; read for its side effect
        SportWatch.INSTANCE.getWarmTick();
        List<Item> cached = SportWatch.INSTANCE.cachedChannels(g);
        if (cached == null) {
            return CollectionsKt.emptyList();
        }
        return cached;
    }

    public final List<Item> chansNow(SportData.Game g) {
        if (!SportLoadLogic.INSTANCE.shouldMatchChannels(PlaylistStore.INSTANCE.getLoading(), this.live.isEmpty())) {
            return CollectionsKt.emptyList();
        }
        try {
            return SportWatch.INSTANCE.channels(g, this.live);
        } catch (Throwable e) {
            return CollectionsKt.emptyList();
        }
    }

    public final Function2 getGoTab() {
        return this.goTab;
    }

    public final List<Item> getLive() {
        return this.live;
    }

    public final HubNav getNav() {
        return this.nav;
    }

    public final void open(SportData.Game game) {
        this.nav.open(new HubPage.Match(game));
    }

    public final void play(Item item, List<Item> sibs) {
        HubMemory hubMemory = HubMemory.INSTANCE;
        List<HubPage> pages = this.nav.getStack().toList();
        // Saved before clear() so the current pages are kept in HubMemory after the stack is
        // emptied.
        hubMemory.setKeep(pages);
        this.nav.clear();
        this.onPlay.invoke(item, sibs);
    }

    public final void select(SportData.Game game) {
        List<Item> list;
        // Only games in state 1 look for channels; any other state, or no matching channel, opens
        // the match page.
        if (game.getState() == 1) {
            list = chansNow(game);
        } else {
            list = CollectionsKt.emptyList();
        }
        if (!list.isEmpty()) {
            play(list.get(0), list);
        } else {
            open(game);
        }
    }

    /**
     * Unlike select, this looks for channels whatever the game's state and falls back to the Watch
     * page rather than the Match page.
     */
    public final void watch(SportData.Game game) {
        List<Item> channels = chansNow(game);
        if (!channels.isEmpty()) {
            play(channels.get(0), channels);
        } else {
            this.nav.open(new HubPage.Watch(game));
        }
    }
}
