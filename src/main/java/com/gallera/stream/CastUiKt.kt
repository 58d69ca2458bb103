/*
 * Builds the person-related Compose UI: cast and related-title rails for detail pages, a circular
 * person card, and a full person screen. The screen loads person info from CreditsRepo by id, then
 * derives filmography entries from that info and the playlist off the main thread. Those entries
 * feed both tabs: Overview shows only entries matched to a playlist item, while Filmography shows
 * filtered entries, matched or not. The screen's state is keyed by the person id, so opening
 * another person resets it, and one FocusRequester is handed to whichever tab is showing and
 * attached to its first card.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Used both as a negative row offset and as the row's start and end content padding, so the first
 * card lines up with the heading while scrolled cards can still reach 16dp past the column's left
 * edge.
 */
private val RowEdge: Dp = 16.dp

/**
 * Horizontal cast rail; renders nothing for an empty list.
 */
@Composable
fun CastRow(
    cast: List<Person>,
    state: LazyListState = rememberLazyListState(),
    focusId: Int? = null,
    downRequester: FocusRequester? = null,
    onPerson: (Person) -> Unit,
) {
    // Returning before the Column means an empty cast leaves no heading or spacing behind.
    if (cast.isEmpty()) return
    Column(
        modifier = Modifier.padding(top = 30.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Cast",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        LazyRow(
            state = state,
            modifier = Modifier.offset(x = -RowEdge),
            contentPadding = PaddingValues(
                start = RowEdge,
                top = 16.dp,
                end = RowEdge,
                bottom = 16.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Lazy list keys must be unique, so repeated ids are collapsed, keeping the first
            // occurrence; a person listed twice as id 7 and id 7 yields one card.
            val people = cast.distinctBy { it.id }
            // Items are addressed by index into the de-duplicated list and keyed by id;
            // CastRowItemsDefault4 receives focusId and downRequester, and its result is invoked
            // with this item scope and the index.
            items(people.size, key = { people[it].id }) { CastRowItemsDefault4(people, onPerson, downRequester, focusId)(this, it) }
        }
    }
}

@Composable
fun PersonScreen(
    ref: PersonRef,
    all: List<Item>,
    onOpen: (Item) -> Unit,
    onBack: () -> Unit
) {
    // Intercepts system back while this screen is composed and hands it to the caller.
    BackHandler(onBack = onBack)

    // Keyed on ref.id so switching to another person clears the previous info and loading flag
    // instead of briefly showing stale data.
    var info by remember(ref.id) { mutableStateOf<PersonInfo?>(null) }
    var loaded by remember(ref.id) { mutableStateOf(false) }
    // Restarts, cancelling any running load, when ref.id changes; loaded becomes true even if
    // person returns null, and the pair loaded with info still null is what the biography fallback
    // and FilmographyTab treat as a failed load.
    LaunchedEffect(ref.id) {
        info = CreditsRepo.person(ref.id)
        loaded = true
    }

    // Restarts whenever info or the playlist changes; while info is null nothing is computed, and
    // the matching runs on Dispatchers.Default so large playlists do not block composition.
    val entries by produceState(emptyList<FilmoEntry>(), info, all) {
        val current = info ?: return@produceState
        value = withContext(Dispatchers.Default) {
            personEntries(all, current, ref)
        }
    }
    // Keeps entry order and drops entries with no matched playlist item; this list drives both the
    // Overview tab and the initial focus request.
    val inPlaylist = entries.mapNotNull { it.item }

    // Bio expansion state, reset per person.
    var expanded by remember(ref.id) { mutableStateOf(false) }
    // Only written while collapsed, so it records whether the six-line clamp cut the text and
    // stays true after expanding, which keeps the Less button visible.
    var overflows by remember(ref.id) { mutableStateOf(false) }
    // Starts at 1, so the Filmography tab is shown first for each person.
    var tab by remember(ref.id) { mutableIntStateOf(1) } // Overview | Filmography
    var filter by remember(ref.id) { mutableIntStateOf(0) } // All | Movies | Series
    // Not keyed on the person; the same requester is passed to both tabs and attached only to the
    // first card that tab renders.
    val focus = remember { FocusRequester() }
    // Keyed on the boolean, so focus is requested once when the list goes from empty to non-empty,
    // not on every recomputation of entries.
    LaunchedEffect(inPlaylist.isNotEmpty()) { if (inPlaylist.isNotEmpty()) focus.requestFocus() }
    val tabs = listOf("Overview", "Filmography")

    Box(
        modifier = Modifier.fillMaxSize().background(Bg),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = DS.pageX, vertical = 36.dp),
            horizontalArrangement = Arrangement.spacedBy(36.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Left rail: portrait, identity, facts and biography.
            Column(
                modifier = Modifier.width(380.dp).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.size(170.dp).clip(CircleShape)
                        .background(Surf),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Loaded info wins over the reference's photo; with neither, the first
                    // character of the name is drawn instead, and an empty name draws nothing.
                    val photo = info?.photo ?: ref.photo
                    if (photo != null) {
                        AsyncImage(
                            model = photo,
                            contentDescription = ref.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Text(
                            ref.name.take(1),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 60.sp,
                            fontWeight = FontWeight.ExtraBold,
                            skipTranslation = true
                        )
                    }
                }
                Text(
                    ref.name,
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    skipTranslation = true
                )
                // Only "Directing" is renamed, to "Director"; every other department string,
                // listed or not, passes through unchanged.
                val dept = info?.dept?.let {
                    when (it) {
                        "Directing" -> "Director"
                        "Acting" -> "Acting"
                        "Writing" -> "Writing"
                        else -> it
                    }
                }
                dept?.let { label ->
                    Text(label, color = Muted, fontSize = 15.sp)
                }
                // Facts rendered as labelled rows.
                Column(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radius))
                        .background(Surf)
                        .padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Born and Birthplace appear only when present, but Titles appears whenever
                    // info is loaded, so a person with no titles shows 0.
                    info?.born?.let { FactRow("Born", it) }
                    info?.place?.let { FactRow("Birthplace", it) }
                    info?.let { FactRow("Titles", it.titles.size.toString()) }
                }
                // The Elvis branch runs when either info or its bio is null; it stays empty while
                // loading or when info loaded without a bio, and shows the error text only when
                // loading finished with no info.
                info?.bio?.let { bio ->
                    Column(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radius))
                            .background(Surf)
                            .padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            "Biography",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Collapsed text is clamped to six lines with an ellipsis; expanding lifts
                        // the limit entirely.
                        Text(
                            text = bio,
                            color = DS.textSoft,
                            fontSize = 15.sp,
                            lineHeight = 22.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (expanded) Int.MAX_VALUE else 6,
                            onTextLayout = { if (!expanded) overflows = it.hasVisualOverflow },
                            skipTranslation = true
                        )
                        // The toggle is hidden for short biographies that fit in six lines, since
                        // overflows never becomes true for them.
                        if (overflows || expanded) {
                            SmallPill(
                                t = if (expanded) "Less" else "Read more",
                                icon = if (expanded) AIcon.Up else AIcon.Down,
                                onClick = { expanded = !expanded }
                            )
                        }
                    }
                } ?: if (!loaded || info != null) {
                    // Still loading, or loaded without a biography: nothing to show.
                } else Text(
                    "Could not load info.",
                    color = Muted,
                    fontSize = 15.sp
                )
            }
            // Right stage: tab pills, then playlist titles or the filmography.
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Tab index matches the position in tabs, so 0 is Overview and 1 is
                    // Filmography.
                    tabs.forEachIndexed { i, name ->
                        PillButton(name, Modifier, tab == i, null, null, false) { tab = i }
                    }
                }
                // The last argument tells FilmographyTab that loading finished without info, which
                // selects its empty-playlist message.
                if (tab == 0) {
                    OverviewTab(inPlaylist, onOpen, focus)
                } else {
                    FilmographyTab(entries, filter, { filter = it }, onOpen, focus, loaded && info == null)
                }
            }
        }
    }
}
/**
 * A fixed 110dp label column keeps values aligned across rows; the value takes the remaining width
 * and is cut after two lines.
 */
@Composable
private fun FactRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = Muted, fontSize = 14.sp, modifier = Modifier.width(110.dp))
        Text(
            value,
            color = Color.White,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.weight(1f),
            skipTranslation = true
        )
    }
}

/**
 * Header shows a count, for example three matched titles give the heading followed by 3, and the
 * rail is omitted when there are none.
 */
@Composable
private fun OverviewTab(inPlaylist: List<Item>, onOpen: (Item) -> Unit, focus: FocusRequester) {
    Text(
        if (inPlaylist.isEmpty()) "No titles in your playlist" else "In deiner Playlist  ·  " + inPlaylist.size,
        color = Color.White,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold
    )
    if (inPlaylist.isNotEmpty()) {
        // Same negative offset and matching padding trick as the other rails, here with 14dp.
        LazyRow(
            modifier = Modifier.offset(x = -14.dp),
            contentPadding = PaddingValues(
                start = 14.dp,
                top = 18.dp,
                end = 14.dp,
                bottom = 18.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items are not keyed, so Compose tracks them by position; the focus requester is
            // attached to whatever item sits at index 0.
            items(inPlaylist.size) { i ->
                val item = inPlaylist[i]
                // The first card receives the screen's initial focus.
                val inRowContext = if (i == 0) Modifier.focusRequester(focus) else Modifier
                PosterCard(
                    item,
                    { onOpen(item) },
                    modifier = Modifier.width(150.dp).then(inRowContext)
                )
            }
        }
    }
}
/**
 * Circular headshot card for a person, with name and optional role below; focus scales the whole
 * card and draws an accent ring.
 */
@Composable
fun PersonCard(
    person: Person,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Circular headshot that scales up and shows a ring when focused.
    var focused by remember { mutableStateOf(false) }
    // Target scale comes from focusScale when focused and 1 otherwise; the animation eases between
    // them on each focus change.
    val scale by animateFloatAsState(
        if (focused) focusScale(1.08f) else 1f,
        label = "person"
    )
    // Scaling in graphicsLayer changes only drawing, so neighbours are not pushed apart;
    // onFocusChanged sits before clickable so it observes the focus of the clickable element.
    Column(
        modifier = modifier.width(116.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border is always 3dp and only its colour changes, so focusing does not change the
        // circle's size.
        Box(
            modifier = Modifier.size(104.dp).clip(CircleShape)
                .background(Brush.linearGradient(listOf(Surf2, Surf)))
                .border(
                    3.dp,
                    if (focused) Accent2 else Color.Transparent,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            if (person.photo != null) {
                AsyncImage(
                    model = person.photo,
                    contentDescription = person.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Up to two initials from the name's words.
                val initials = person.name.split(" ")
                    .mapNotNull { it.firstOrNull() }
                    .take(2)
                    .joinToString("")
                    .uppercase()
                Text(
                    initials,
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    skipTranslation = true
                )
            }
        }
        Text(
            person.name,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.padding(top = 8.dp),
            skipTranslation = true
        )
        // The role line is omitted entirely when role is null, so cards without a role are
        // shorter.
        person.role?.let {
            Text(
                it,
                color = Muted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true
            )
        }
    }
}
/**
 * Here tab is the filter index, 0 All, 1 Movies, 2 Series, and loaded means loading finished
 * without info.
 */
@Composable
private fun FilmographyTab(
    rows: List<FilmoEntry>,
    tab: Int,
    setTab: (Int) -> Unit,
    onOpen: (Item) -> Unit,
    focus: FocusRequester,
    loaded: Boolean
) {
    // The filtered list is computed by PersonFilmoLogic from all rows and the filter index; the
    // header count below uses all rows regardless of filter.
    val scope = PersonFilmoLogic.INSTANCE.visible(rows, tab)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Placeholders are replaced after translation, so a translated string only has to keep {0}
        // and {1}.
        Text(
            Lang.tr("In your playlist: {0} of {1}")
                .replace("{0}", PersonFilmoLogic.INSTANCE.inPlaylist(rows).toString())
                .replace("{1}", rows.size.toString()),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f),
            skipTranslation = true
        )
        listOf("All", "Movies", "Series").forEachIndexed { i, label ->
            PillButton(label, sel = tab == i) { setTab(i) }
        }
    }
    when {
        // Checked first so a failed load reports no titles rather than blaming the filter; any
        // other empty filtered list shows the filter message.
        rows.isEmpty() && loaded -> Text("No titles in your playlist", color = Muted, fontSize = 16.sp)
        scope.isEmpty() -> Text("No titles for this filter.", color = Muted, fontSize = 16.sp)
        else -> LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The first visible cell gets the focus requester whether it is a playlist poster or a
            // missing-title card.
            items(scope.size) { i ->
                val e = scope[i]
                val item = e.item
                val cell = Modifier.fillMaxWidth().then(
                    if (i == 0) Modifier.focusRequester(focus) else Modifier
                )
                // Entries with a matched playlist item open that item; entries without one get the
                // faded placeholder card, which has no click handler.
                if (item != null) {
                    PosterCard(item, { onOpen(item) }, modifier = cell)
                } else MissingCard(e, cell)
            }
        }
    }
}

/** A filmography title that is not in the user's playlist: faded poster with
 *  a "not in playlist" overlay, followed by title and year. */
@Composable
private fun MissingCard(entry: FilmoEntry, modifier: Modifier) {
    // Half alpha applies to the whole column, poster, overlay and text, marking the title as
    // unavailable.
    Column(
        modifier = modifier.graphicsLayer { alpha = 0.5f },
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The 2:3 box keeps the card the same height as posters in the grid even when no poster
        // image exists.
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(DS.radius))
                .background(Surf),
            contentAlignment = Alignment.Center
        ) {
            entry.poster?.let {
                AsyncImage(
                    model = it,
                    contentDescription = entry.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The dark scrim sits above the poster so the white label stays readable on any image.
            Box(
                modifier = Modifier.fillMaxSize().background(Color(0x66000000)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Not in your playlist",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Text(entry.title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        // The year line is left out when unknown rather than showing a blank line.
        entry.year?.let {
            Text(it.toString(), color = Muted, fontSize = 13.sp, skipTranslation = true)
        }
    }
}

/** Horizontal rail of related titles; renders nothing for an empty list. */
@Composable
fun SimilarRow(
    title: String,
    items: List<Item>,
    similarState: LazyListState = rememberLazyListState(),
    focusId: String? = null,
    downRequester: FocusRequester? = null,
    onOpen: (Item) -> Unit
) {
    // Empty input returns before the Column, so no title heading is shown.
    if (items.isEmpty()) return
    Column(
        modifier = Modifier.padding(top = 26.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        LazyRow(
            state = similarState,
            modifier = Modifier.offset(x = -RowEdge),
            contentPadding = PaddingValues(
                start = RowEdge,
                top = 16.dp,
                end = RowEdge,
                bottom = 16.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Duplicate ids are dropped, keeping the first, because lazy list keys must be unique.
            items(items.distinctBy { it.id }, key = { it.id }) { item ->
                PosterCard(
                    item,
                    { onOpen(item) },
                    modifier = if (downRequester != null && item.id == focusId) {
                        Modifier.focusRequester(downRequester)
                    } else Modifier
                )
            }
        }
    }
}
