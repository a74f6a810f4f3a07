/*
 * Routes a one-argument call to one of many behaviours, chosen by a fixed branch index and acting
 * on a bound receiver. The branches convert maps into model objects, move focus between a host
 * view and its descendants, accumulate a drag offset, run search-screen actions, build and show a
 * user profile pop-up, dispatch list events, report errors, and reorder and prune a request chain.
 * Each branch casts both the receiver and the argument to the types it expects, so the index and
 * receiver given at construction must match. All state lives in the receivers or in the list
 * passed in, such as pending updates, drag distance, recents, the shown dialog and the chain.
 */
package unnamed

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.Log
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.User
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GifView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock
import kotlin.math.max

/**
 * A bound function reference whose single invoke picks its behaviour from branchIndex, fixed at
 * construction. The reference's receiver is cast per branch, so pairing an index with a receiver
 * of the wrong type fails with a ClassCastException at call time. Any index outside 0 to 28 falls
 * to the request-chain branch.
 */
class MultiActionFunction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val branchIndex: Int
) : BoundFunctionReference(arity, flags, owner, boundReceiver, name, signature), Function1<Any?, Any?> {
    /**
     * Returns the mapper result for the conversion branches, a Boolean or FocusResult for the
     * focus branches, null when a focus or binding step fails, and Unit everywhere else.
     */
    override fun invoke(value: Any?): Any? {
        // Both actions are read once here because branches 13, 17 and 18 pass them to
        // SearchNavigator.
        val search = NavAction.Search
        val create = NavAction.Create

        return when (branchIndex) {
            // Branches 0, 5, 7, 24, 25, 27 and 28 share this shape: the argument is taken as a
            // string-keyed map and handed to ObjectGroupsMapper unchanged.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(map)
            }
            // Branches 1, 4, 6 and 26 do the same through MediaInfoMapper, returning its result as
            // the call's result.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as MediaInfoMapper).convertMapToMediaInfo(map)
            }
            2 -> {
                val get = value as DataUpdate
                (receiver as HostView).pendingUpdates.let {
                    // The contains check uses equality, so an update equal to one already pending
                    // is not queued twice.
                    if (!it.contains(get))
                        it.add(get)
                }
                Unit
            }
            3 -> {
                val direction = (value as DirectionEvent).direction
                val hostView = receiver as HostView
                when (direction) {
                    // Directions 7 and 8 return false at once, with no focus search.
                    7, 8 -> false
                    else -> {
                        val focusDirection = direction.toFocusDirection()
                        // A direction with no focus mapping is logged and yields null instead of a
                        // Boolean.
                        if (focusDirection == null) {
                            FocusLog.warn("Invalid focus direction")
                            null
                        } else {
                            // When the host supplies a source rect, the search starts from that
                            // rect; otherwise it starts from the view that currently holds focus
                            // inside the host.
                            val focusRect = hostView.focusRectSource()?.let { RectUtils.toRect(it) }
                            val focusFinder = FocusFinder.getInstance()
                            val nextView = if (focusRect == null) {
                                focusFinder.findNextFocus(hostView, hostView.findFocus(), focusDirection)
                            } else {
                                focusFinder.findNextFocusFromRect(hostView, focusRect, focusDirection)
                            }
                            // The result is true only when a next view exists and lies in the
                            // requested direction from the rect; no next view gives false.
                            nextView?.isInDirection(focusDirection, focusRect) ?: false
                        }
                    }
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as MediaInfoMapper).convertMapToMediaInfo(map)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val args = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(args)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as MediaInfoMapper).convertMapToMediaInfo(map)
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(map)
            }


            8 -> {
                val direction = (value as DirectionEvent).direction
                val input = receiver as HostFragment
                val v = input.hostView()

                // If the host view or one of its descendants already holds focus, the event counts
                // as handled with no search.
                if (v.isFocused || v.hasFocus()) {
                    FocusResult.Handled
                } else {
                    val focusOwner = (input.host() as HostView).focusOwner
                    val hostView = input.host() as View
                    // Otherwise the outcome depends on whether the host view lies in the event's
                    // direction from the rect that the focus owner reports for it.
                    if (v.isInDirection(
                            direction.toFocusDirection(),
                            focusOwner.focusRect(hostView, v)
                        )
                    ) FocusResult.Handled else FocusResult.Unhandled
                }
            }
            9 -> {
                val direction = (value as DirectionEvent).direction
                val li = receiver as HostFragment
                val v = li.hostView()

                // This returns from invoke itself: a host view without focus in its subtree counts
                // as handled.
                if (!v.hasFocus()) return FocusResult.Handled
                val controller = (li.host() as HostView).focusOwner
                val focused = li.host() as View

                if (v is ViewGroup) {
                    val rect = controller.focusRect(focused, v)
                    // A direction with no focus mapping falls back to FOCUS_DOWN, so the search
                    // below always has a direction.
                    val fd = direction.toFocusDirection() ?: View.FOCUS_DOWN
                    val focusFinder = FocusFinder.getInstance()
                    val focusedView: View? = li.focusedView
                    // The search runs inside the host, starting from the fragment's remembered
                    // focused view when there is one and from the host view's rect when there is
                    // not.
                    val nextFocusedView =
                        if (focusedView != null) {
                            focusFinder.findNextFocus(focused as ViewGroup, focusedView, fd)
                        } else {
                            focusFinder.findNextFocusFromRect(focused as ViewGroup, rect, fd)
                        }

                    // A candidate found inside the host view gets focus and the event is reported
                    // as unhandled. Any other outcome hands focus to the host itself, and null is
                    // returned if the host refuses.
                    if (nextFocusedView != null && v.isDescendant(nextFocusedView)) {
                        nextFocusedView.requestFocus(fd, rect)
                        FocusResult.Unhandled
                    } else if (focused.requestFocus()) {
                        FocusResult.Handled
                    } else {
                        FocusLog.warn("host view did not take focus")
                        null
                    }
                } else if (focused.requestFocus()) {
                    FocusResult.Handled
                } else {
                    FocusLog.warn("host view did not take focus")
                    null
                }
            }
            10 -> {
                val diffY = (value as Number).toFloat()
                (receiver as DragView).run {
                    DebugLog.d("accumulateDrag $diffY")
                    dragDistance += diffY
                    // The running distance is clamped at zero, so dragging past the start does not
                    // go negative: a distance of 10 with a diff of -25 gives -15, which becomes 0
                    // before applyDrag.
                    dragDistance = max(dragDistance, 0f)

                    applyDrag(dragDistance)
                }
                Unit
            }


            11 -> {
                val mention = value as String
                (receiver as SearchScreen).searchBar?.searchInput?.setText("@$mention")
                Unit
            }

            12 -> {
                val query = value as String
                (receiver as SearchScreen).run {
                    // The query is recorded only while the screen shows recents, and the grid is
                    // then given GPHContent.recents again after the add.
                    if (contentType == ContentType.recents) {
                        Settings.recentSearches().add(query)
                        gifsRecyclerView.setContent(GPHContent.recents)
                    }
                }
                Unit
            }

            13 -> {
                val addSimple = (value as Number).toInt()
                (receiver as SearchScreen).run {
                    // An open media selector is closed only when there is a current query.
                    if (!query.isNullOrEmpty())
                        mediaSelectorView?.close()
                    SearchNavigator.navigate(
                        this,
                        if (addSimple > 0) {
                            val mediaItems =
                                gifsRecyclerView.items.mapNotNull { it.content as? Media }
                            if (ListUtils.isNotEmpty(mediaItems)) {
                                create
                            } else search
                        } else search)
                }
                Unit
            }

            14 -> {
                val args = value as ListItem
                (receiver as SearchScreen).run {
                    // Only user-profile items whose content is a User open the dialog; any other
                    // item ends the branch with Unit.
                    if (args.type != ItemType.UserProfile)
                        return@run
                    (args.content as? User)?.let { user ->
                        val viewContext = context
                        val dialog = UserProfileInfoDialog()
                        dialog.listener = Listeners.DEFAULT
                        dialog.contentView = View.inflate(viewContext, 2131558476, null)
                        val contentView = dialog.contentView
                        // Each step stores the ID it is about to look up, so when a lookup returns
                        // null and the labelled block exits, the report below names the view that
                        // was not found.
                        var missingId = 2131361920
                        // binds the profile layout; stops at the first missing view
                        run bind@{
                            val bottomSheet =
                                ViewLookup.find(2131361920, contentView) as NestedScrollView? ?: return@bind
                            missingId = 2131361952
                            val sheetFrame =
                                ViewLookup.find(2131361952, contentView) as FrameLayout? ?: return@bind
                            missingId = 2131361953
                            val descriptionView =
                                ViewLookup.find(2131361953, contentView) as TextView? ?: return@bind
                            missingId = 2131361954
                            val usernameView =
                                ViewLookup.find(2131361954, contentView) as TextView? ?: return@bind
                            missingId = 2131362002
                            val containerView =
                                ViewLookup.find(2131362002, contentView) as CoordinatorLayout? ?: return@bind
                            missingId = 2131362448
                            val itemsView =
                                ViewLookup.find(2131362448, contentView) as LinearLayout? ?: return@bind
                            missingId = 2131362562
                            val avatarGif =
                                ViewLookup.find(2131362562, contentView) as GifView? ?: return@bind
                            missingId = 2131362563
                            val nameView =
                                ViewLookup.find(2131362563, contentView) as TextView? ?: return@bind
                            missingId = 2131362564
                            val badgeView =
                                ViewLookup.find(2131362564, contentView) as ImageView? ?: return@bind
                            missingId = 2131362583
                            val labelView =
                                ViewLookup.find(2131362583, contentView) as TextView? ?: return@bind

                            // The binding is built only after every view was found, with the
                            // inflated root cast to FrameLayout.
                            dialog.binding = ProfileDialogBinding(
                                contentView as FrameLayout, bottomSheet, sheetFrame, descriptionView,
                                usernameView, containerView, itemsView, avatarGif, nameView, badgeView,
                                labelView
                            )
                            dialog.width = ViewGroup.LayoutParams.MATCH_PARENT
                            dialog.height = ViewGroup.LayoutParams.MATCH_PARENT
                            dialog.setOverlapAnchor(true)
                            dialog.isOutsideTouchable = true
                            dialog.contentView.setBackgroundColor(Settings.theme.backgroundColor)
                            dialog.profileLoader = ProfileLoader(viewContext, user)

                            // The binding was set just above, so the non-null assertion holds on
                            // this path.
                            val binding = dialog.binding!!
                            val descriptionText = binding.descriptionText as TextView
                            val usernameText = binding.usernameText as TextView
                            val nameText = binding.nameText as TextView
                            val background = (binding.bottomSheet as NestedScrollView).background
                            val sheetColor = Settings.theme.sheetColor
                            // On API 29 and later the sheet tint comes from BlendModeHelper and is
                            // null when it gives no blend mode. Older versions use a PorterDuff
                            // SRC_ATOP filter in the sheet colour.
                            val filter: ColorFilter? = if (Build.VERSION.SDK_INT >= 29) {
                                val blendMode = BlendModeHelper.srcAtopBlendMode()
                                if (blendMode != null) {
                                    BlendModeHelper.createColorFilter(sheetColor, blendMode)
                                } else {
                                    null
                                }
                            } else {
                                val mode = PorterDuff.Mode.SRC_ATOP
                                if (mode != null) {
                                    PorterDuffColorFilter(sheetColor, mode)
                                } else {
                                    null
                                }
                            }
                            background.colorFilter = filter
                            nameText.setTextColor(Settings.theme.textColor)
                            usernameText.setTextColor(Settings.theme.textColor)
                            descriptionText.setTextColor(Settings.theme.secondaryTextColor)

                            val verifiedBadge = binding.verifiedBadge as ImageView
                            val avatarView = binding.avatarView as GifView
                            val profileUser = dialog.profileLoader.user
                            val displayName = profileUser.displayName
                            // The handle line shows only when a display name exists; without one
                            // the name line below already shows the username, and this line stays
                            // invisible but keeps its space.
                            usernameText.visibility =
                                if (!displayName.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                            usernameText.text = "@" + profileUser.username
                            var badgeVisibility = View.INVISIBLE
                            // The badge needs both a verified user and a non-empty display name.
                            if (profileUser.verified) {
                                if (!profileUser.displayName.isNullOrEmpty()) {
                                    badgeVisibility = View.VISIBLE
                                }
                            }
                            verifiedBadge.visibility = badgeVisibility
                            if (!profileUser.avatarUrl.isNullOrEmpty()) {
                                val avatarUrl = profileUser.avatarUrl
                                // inserts the 200h size before the file extension
                                val sizedUrl = if (!avatarUrl.isNullOrEmpty()) {
                                    // For "avatars/abc.gif" the last dot splits it into
                                    // "avatars/abc" and ".gif", giving "avatars/abc/200h.gif". A
                                    // URL with no dot gets "/200h" appended at the end.
                                    val dot = avatarUrl.lastIndexOf(".")
                                    val extension = if (dot >= 0) avatarUrl.substring(dot) else ""
                                    val base = avatarUrl.substring(0, if (dot < 0) avatarUrl.length else dot)
                                    "$base/200h$extension"
                                } else {
                                    null
                                }
                                avatarView.g(sizedUrl)
                            }
                            if (!profileUser.displayName.isNullOrEmpty()) {
                                nameText.text = profileUser.displayName
                            } else {
                                nameText.text = profileUser.username
                            }

                            val itemsLayout = binding.itemsLayout as LinearLayout
                            val loadedUser = dialog.profileLoader.user
                            // An empty description leaves the text view at whatever visibility the
                            // inflated layout gave it.
                            if (!loadedUser.description.isNullOrEmpty()) {
                                descriptionText.visibility = View.VISIBLE
                                descriptionText.text = loadedUser.description
                            }
                            // The items row collapses completely when it has no children.
                            if (itemsLayout.childCount > 0) {
                                itemsLayout.visibility = View.VISIBLE
                            } else {
                                itemsLayout.visibility = View.GONE
                            }
                            (binding.container as CoordinatorLayout)
                                .setOnClickListener(ClickActions(dialog, 21))
                            val sheetBinding = dialog.binding!!
                            BottomSheetBehavior.from(sheetBinding.bottomSheet as NestedScrollView)
                                .s(ProfileSheetCallback(dialog))
                            // A delayed action for the dialog is posted 100 ms after this point,
                            // on the content view's queue.
                            dialog.contentView.postDelayed(DelayedActions(dialog, 6), 100L)
                            dialog.setOnDismissListener(DismissActions(dialog, 2))
                            // The dialog is kept on the screen before it is shown, anchored below
                            // the grid and filling the parent size set above.
                            userProfileInfoDialog = dialog
                            userProfileInfoDialog?.showAsDropDown(gifsRecyclerView)
                            // Returns from invoke, so the missing-view report below runs only when
                            // a lookup fails.
                            return Unit
                        }
                        // Reached only when the labelled block exits early; the report uses the
                        // resource name of the ID held in missingId, and invoke returns null.
                        BindingErrors.missingView(
                            "Missing required view with ID: " +
                                contentView.resources.getResourceName(missingId)
                        )
                        return null
                    }
                }
                Unit
            }
            15 -> {
                val searchingText = value as String
                (receiver as SearchScreen).run {
                    // Text from this path is searched without being added to the recent list.
                    SearchActions.performSearch(this, searchingText, autoAdd = false)
                }
                Unit
            }
            16 -> {
                val searchingText = value as String?
                (receiver as SearchScreen).run {
                    // A null query skips the recents list but is still passed to performSearch.
                    if (searchingText != null)
                        recentSearches.add(searchingText)
                    SearchActions.performSearch(this, searchingText, true)
                }
                Unit
            }
            17 -> {
                val mediaType = value as ContentType
                (receiver as SearchScreen).run {
                    DebugLog.d("changeMediaType")
                    // Navigation runs first, and the new content type is stored before the refresh
                    // and the query update so both of them see it.
                    SearchNavigator.navigate(this, search)
                    contentType = mediaType
                    SearchUi.refresh(this)
                    QueryUpdater.update(this, query)
                }
                Unit
            }
            18 -> {
                val suggestion = value as SuggestionEvent
                (receiver as SearchScreen).apply {
                    val query = suggestion.text

                    // Suggestion type 5 switches to the create action and clears the search. Every
                    // other type records the text in recents and writes it into the search bar.
                    if (suggestion.type == 5) {
                        SearchNavigator.navigate(this, create)
                        SearchNavigator.clearSearch(this)
                    } else {
                        recentSearches.add(query)
                        searchBar?.apply {
                            this.setText(query)
                        }
                    }
                }
                Unit
            }

            19 -> {
                val mention = value as String
                (receiver as GifGridScreen).gifsRecyclerView.setContent(
                    GPHContent.searchQuery(
                        Text.join(
                            "@",
                            mention
                        )
                    )
                )
                Unit
            }
            20 -> {
                val query = value as String
                (receiver as GifGridScreen).run {
                    // Same rule as branch 12, except the check is on the grid's current content
                    // instead of a content-type field.
                    if (content == GPHContent.recents) {
                        Settings.recentSearches().add(query)
                        gifsRecyclerView.setContent(GPHContent.recents)
                    }
                }
                Unit
            }
            21 -> {
                @Suppress("UNCHECKED_CAST") val events = value as List<ListEvent>
                (receiver as EventHandler).let { handler ->
                    events.forEach {
                        // Events are handled in list order. Payload events go straight to the
                        // handler, and events of any other type are ignored.
                        when (it) {
                            is ItemEvent -> {
                                handler.handle(it.payload)
                            }
                            is ItemEffect -> {
                                // UNDISPATCHED starts the block on the calling thread, which runs
                                // it up to its first suspension before launch returns.
                                handler.scope.launch(start = CoroutineStart.UNDISPATCHED) {
                                    it.block()
                                }
                            }
                        }
                    }
                }
                Unit
            }
            22 -> {
                value as Set<*>
                (receiver as ProbeCache).run {
                    // The entries are copied while holding the lock, so the iteration below runs
                    // on the copy outside the lock.
                    val snapshot = lock.withLock {
                        entries.values.toList()
                    }
                    val iterator = snapshot.iterator()
                    if (iterator.hasNext()) {
                        iterator.next() as CacheEntry
                        throw NullPointerException()
                    }
                }
                Unit
            }
            23 -> {
                // The throwable is handed to the error sink and the call returns Unit.
                val error = value as Throwable
                (receiver as ErrorSink).report(error)
                Unit
            }

            24 -> {
                @Suppress("UNCHECKED_CAST") val args = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(args)
            }
            25 -> {
                @Suppress("UNCHECKED_CAST") val args = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(args)
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<String, Any?>
                (receiver as MediaInfoMapper).convertMapToMediaInfo(map)
            }
            27 -> {
                @Suppress("UNCHECKED_CAST") val args = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(args)
            }


            28 -> {

                @Suppress("UNCHECKED_CAST") val args = value as Map<String, Any?>
                (receiver as ObjectGroupsMapper).convertMapToObjectGroups(args)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val cursor: MutableList<ChainItem> = value as MutableList<ChainItem>
                receiver as RequestChain
                val cursorPrimary = ArrayList<ChainItem>()

                // moves primary markers to the front, keeping their order
                for (item in cursor) {
                    if (item is PrimaryMarker) {
                        cursorPrimary.add(item)
                    }
                }
                // For [A, P1, B, P2], with P1 and P2 as primary markers, removal leaves [A, B].
                // Inserting the reversed markers at index 0 then gives [P1, P2, A, B].
                cursor.removeAll(cursorPrimary)
                for (item in cursorPrimary.reversed()) {
                    cursor.add(0, item)
                }

                // Only the last pending marker counts. A marker at index 0, or no marker at all
                // (index -1), leaves the chain as it is.
                val pendingPoint = cursor.indexOfLast { it is PendingMarker }

                if (pendingPoint > 0) {
                    val e = cursor[pendingPoint] as PendingMarker
                    // Every item before that marker is taken off the front. Completions of removed
                    // update items and markers are chained onto the surviving marker's completion,
                    // and removed groups have their request completed with null. For example, [U1,
                    // G1, M] becomes [M].
                    for (i in 0 until pendingPoint) {
                        val removedItem = cursor.removeAt(0)
                        val completion = when (removedItem) {
                            is UpdateItem -> removedItem.completion
                            is PendingMarker -> removedItem.completion
                            else -> null
                        }
                        if (completion != null) {
                            e.completion.onComplete(ChainCallback(completion, 15))
                        }
                        if (removedItem is GroupItem) {
                            removedItem.request.complete(null)
                        }
                    }
                }

                // drops items that a later item in the chain supersedes
                val ops = LinkedHashSet<Int>()
                // The index tracks each item's position in the list as it stands now. Removals are
                // deferred to the end so that iterating the list stays valid and the recorded
                // positions do not shift.
                var index = 0
                for (item in cursor) {
                    val cursorSecondOpsIndex = index + 1
                    // Yields the position of the first later item that supersedes this one, or
                    // null when nothing after it does.
                    val cursorToRemove: Int? = run find@{
                        if (item is GroupItem) {
                            val curName = item.request.name
                            // A group's keys are its names plus a key built from its request name.
                            // A later update whose name's key is in this set prunes the group.
                            val keysSet = item.names.plus(ChainKey(curName)).toSet()
                            val size = cursor.size
                            for (count in cursorSecondOpsIndex until size) {
                                val cursorSecondOps = cursor[count]
                                val someBoolean = if (cursorSecondOps is UpdateItem) {
                                    keysSet.contains(ChainKey(cursorSecondOps.name))
                                } else if (cursorSecondOps is GroupItem) {
                                    val secondName = cursorSecondOps.request.name
                                    val secondItemKeys =
                                        cursorSecondOps.names.plus(ChainKey(secondName)).toSet()
                                    // A later group prunes this one when it has the same request
                                    // name or the same key set.
                                    curName == secondName || keysSet == secondItemKeys
                                } else {
                                    false
                                }

                                if (someBoolean) {
                                    return@find count
                                }
                            }
                        } else if (item is UpdateItem) {
                            // An update is superseded only by a later update with the same name;
                            // groups after it are not checked.
                            val size = cursor.size
                            for (count in cursorSecondOpsIndex until size) {
                                val subsequentItem = cursor[count]
                                if (subsequentItem is UpdateItem && subsequentItem.name == item.name) {
                                    return@find count
                                }
                            }
                        }
                        null
                    }

                    // A pruned item is only logged and recorded here. The item that supersedes it
                    // stays in the chain, even if it is itself pruned later.
                    if (cursorToRemove != null) {
                        val prunedBy = cursor[cursorToRemove]
                        Log.d("CXCP", "$item is pruned by $prunedBy")
                        ops.add(index)

                        // Only an update pruned by another update is linked to the later update's
                        // completion, with the pruned item wrapped in the callback.
                        if (item is UpdateItem && prunedBy is UpdateItem) {
                            prunedBy.completion.onComplete(ChainCallback(item, 16))
                        }
                    }
                    index = cursorSecondOpsIndex
                }

                val completed = mutableListOf<ChainItem>()
                for (position in ops.sorted()) {
                    // Positions are removed in ascending order, each shifted back by the number
                    // already taken out. For recorded positions [1, 3], the calls are removeAt(1)
                    // and then removeAt(2).
                    completed.add(cursor.removeAt(position - completed.size))
                }

                // Pruned groups have their request completed with null, as with the groups dropped
                // at the pending marker.
                for (item in completed) {
                    if (item is GroupItem) {
                        item.request.complete(null)
                    }
                }
                Unit
            }
        }
    }

}
