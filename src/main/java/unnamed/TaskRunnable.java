/*
 * Holds a case number and up to three objects so that one Runnable class can carry many unrelated
 * deferred actions. run() switches on kind, casts the three slots to the types that case expects,
 * and performs the action. The actions cover Firebase messaging callbacks, media-session commands
 * and player state, activity launches that answer Flutter method-channel results, WebRTC track and
 * SDP reporting, video-encoder session setup, and starting and finishing background work. The
 * default case and case 14 work as a pair: the default case starts a work item and registers a
 * kind-14 TaskRunnable to run when it finishes. That kind-14 task later removes the item from the
 * same processor maps under the processor's lock k.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceView;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.work.impl.WorkDatabase;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.oney.WebRTCModule.WebRTCModule;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;

/**
 * Runs one of several deferred actions; {@link #kind} selects which one and
 * the three object slots carry its inputs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 28 have their own case in run(), and any other value goes to the default case.
     * The field is final, so one instance always runs the same action.
     */
    public final int kind;
    /**
     * The object the chosen action works on. Its runtime type must match the cast in that case, or
     * run() throws ClassCastException.
     */
    public final Object target;
    /**
     * The first input of the action. Like target, it is cast per case without any check.
     */
    public final Object arg;
    /**
     * The second input of the action, cast per case in the same way.
     */
    public final Object extra;

    /**
     * Always builds a kind-2 task. Only controller, action and extras are stored, in target, arg
     * and extra.
     */
    public TaskRunnable(ts4 owner, fq4 controller, String action, Bundle extras) {
        this.kind = 2;
        this.target = controller;
        this.arg = action;
        this.extra = extras;
    }

    @Override
    public final void run() {
        // Each case reads the three slots under its own casts and returns, so no case falls
        // through into the next one.
        switch (this.kind) {
            case 0:
                // Hands the plugin, the map and the n68 object to the plugin's static helper.
                FlutterFirebaseMessagingPlugin.l((FlutterFirebaseMessagingPlugin) this.target, (Map) this.arg, (n68) this.extra);
                return;
            case 1:
                // Hands the receiver's helper a cu6, the Context and the broadcast PendingResult.
                FlutterFirebaseMessagingReceiver.a((cu6) this.target, (Context) this.arg, (BroadcastReceiver.PendingResult) this.extra);
                return;
            case 2: {
                fq4 controller = (fq4) this.target;
                String action = (String) this.arg;
                Bundle bundle = (Bundle) this.extra;
                // Calls l0 on the controller before it reads controller.d, and calls it again
                // before the second use.
                controller.l0();
                fr4 upstream = controller.d;
                // When upstream.m() is false, the default set from fe7.b is searched in place of
                // upstream.v. The loop keeps the first command whose a is 0 and whose name b
                // equals the action.
                Iterator it = (!upstream.m() ? fe7.b : upstream.v).a.t_2();
                Object matched = null;
                while (it.hasNext()) {
                    de7 command = (de7) it.next();
                    if (command.a == 0 && command.b.equals(action)) {
                        matched = command;
                        break;
                    }
                }
                // Continues when a matching command was found or w11.l accepts the action.
                // Otherwise the action is dropped and nothing is sent.
                if (matched != null || w11.l(action)) {
                    de7 command = new de7(bundle, action);
                    Bundle emptyExtras = Bundle.EMPTY;
                    controller.l0();
                    hc4 apply;
                    // Only a connected upstream receives the command. Otherwise apply is a
                    // ready-made mq3 that wraps a te7 built with -100, so the same callback path
                    // still runs.
                    if (upstream.m()) {
                        apply = upstream.y(command);
                    } else {
                        te7 partial = new te7(-100);
                        apply = new mq3(partial);
                    }
                    df3 resultCallback = new df3(action, 5);
                    zy1 absent = zy1.INSTANCE;
                    // Registers an i43 that holds apply and the df3 callback, passing zy1.INSTANCE
                    // as the second argument.
                    apply.a(new i43(0, apply, resultCallback), absent);
                }
                return;
            }
            case 3: {
                ys4 listener = (ys4) this.target;
                vq3 queue = (vq3) this.arg;
                lv4 readingId = (lv4) this.extra;
                mn1 collector = listener.c;
                ct6 ids = queue.f();
                gk tracker = collector.A;
                uy5 player = collector.D;
                player.getClass();
                // Replaces tracker.r with a value derived from the queue's current list ids. This
                // happens even when the list is empty.
                tracker.r = zq3.v(ids);
                // With a non-empty list, the first element goes to B and the reading id goes to C.
                // With an empty list, B and C keep their previous values.
                if (!ids.isEmpty()) {
                    tracker.B = (lv4) ids.get(0);
                    // The getClass() calls here and in later cases serve only as null checks: a
                    // null value throws NullPointerException at that point.
                    readingId.getClass();
                    tracker.C = readingId;
                }
                // A is computed once from player, r, B and g. Later runs leave it as it is, even
                // after r and B change.
                if (tracker.A == null) {
                    tracker.A = gk.q(player, (zq3) tracker.r, (lv4) tracker.B, (nc8) tracker.g);
                }
                // Finally passes player.V() to tracker.I, whether or not the list was empty.
                tracker.I(player.V());
                return;
            }
            case 4: {
                vo4 pending = (vo4) this.target;
                ct4 controllerInfo = (ct4) this.arg;
                KeyEvent keyEvent = (KeyEvent) this.extra;
                vt4 session = (vt4) pending.c;
                // When session.h accepts the controller, the key event is dispatched to the
                // session. Otherwise stub.D is called with 1, a yt4 and the controller's callback
                // target.
                if (session.h(controllerInfo)) {
                    session.a(keyEvent, false, false);
                } else {
                    ju4 stub = session.h;
                    ku4 callbackTarget = controllerInfo.a;
                    callbackTarget.getClass();
                    stub.getClass();
                    stub.D(1, new yt4(stub, 8), callbackTarget, true);
                }
                // Clears pending.b after either branch.
                pending.b = null;
                return;
            }
            case 5: {
                vt4 session = (vt4) this.target;
                dt4 info = (dt4) this.extra;
                // Calls gw4.f with session.t and the info only while session.i() is false.
                if (!session.i()) {
                    gw4.f(session.t, info);
                }
                return;
            }
            case 6: {
                yv4 forwarder = (yv4) this.target;
                Pair pair = (Pair) this.arg;
                mc5 loadData = (mc5) this.extra;
                // The pair's first element is unboxed as an Integer index, so a null first element
                // throws NullPointerException. The index, the lv4 and the load data go to j on
                // forwarder.r.h.
                forwarder.r.h.j(((Integer) pair.first).intValue(), (lv4) pair.second, loadData);
                return;
            }
            case 7: {
                yv4 forwarder = (yv4) this.target;
                Pair pair = (Pair) this.arg;
                Exception exception = (Exception) this.extra;
                // Same pair layout as case 6, but the exception is passed to a on the same target.
                forwarder.r.h.a(((Integer) pair.first).intValue(), (lv4) pair.second, exception);
                return;
            }
            case 8: {
                v30 handler = (dj5) this.target;
                Intent intent = (Intent) this.arg;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                // Cases 8, 9 and 19 share one body: start the intent from handler.g, then complete
                // the channel result with null. If startActivity throws, e is never reached and
                // the result stays unanswered.
                handler.g.startActivity(intent);
                handler.e(result, null);
                return;
            }
            case 9: {
                v30 handler = (gj5) this.target;
                Intent intent = (Intent) this.arg;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                handler.g.startActivity(intent);
                handler.e(result, null);
                return;
            }
            case 10:
                // Passes the manager, the String and the overlay command listener to the manager's
                // static helper.
                PausedInDebuggerOverlayDialogManager.c((PausedInDebuggerOverlayDialogManager) this.target, (String) this.arg,
                        (DevSupportManager.PausedInDebuggerOverlayCommandListener) this.extra);
                return;
            case 11: {
                com.oney.WebRTCModule.c observer = (com.oney.WebRTCModule.c) this.target;
                RtpReceiver rtpReceiver = (RtpReceiver) this.arg;
                MediaStream[] mediaStreams = (MediaStream[]) this.extra;
                RtpTransceiver transceiver = null;

                // Finds the transceiver whose receiver id equals the new receiver's id, comparing
                // with Objects.equals so null ids do not throw. When none is found, no event is
                // sent at all.
                for (RtpTransceiver rtpTransceiver : observer.d.getTransceivers()) {
                    if (Objects.equals(rtpTransceiver.getReceiver().id(), rtpReceiver.id())) {
                        transceiver = rtpTransceiver;
                        break;
                    }
                }
                if (transceiver != null) {
                    MediaStreamTrack track = rtpReceiver.track();
                    // observer.g is keyed by track id, so each track is registered once. A later
                    // onTrack for the same track skips adapter setup but still emits the event
                    // below.
                    if (!observer.g.containsKey(track.id())) {
                        if (track.kind().equals("video")) {
                            lv9 trackAdapters = observer.h;
                            VideoTrack videoTrack = (VideoTrack) track;
                            String id = videoTrack.id();
                            // A second adapter for the same track id is logged and not created, so
                            // the track never gets two sinks.
                            if (((HashMap) trackAdapters.y).containsKey(id)) {
                                jm2.n("Attempted to add adapter twice for track ID: ", id, "lv9");
                            } else {
                                yx8 adapter = new yx8(trackAdapters, id);
                                jm2.o("Created adapter for ", id, "lv9");
                                ((HashMap) trackAdapters.y).put(id, adapter);
                                // The adapter is registered as a sink of the video track, so it
                                // receives that track's frames.
                                videoTrack.addSink(adapter);
                                // When adapter.r is false, a check task is scheduled. Any earlier
                                // task is cancelled first, so only one timer task per adapter
                                // stays active.
                                if (!adapter.r) {
                                    synchronized (adapter) {
                                        TimerTask timerTask = adapter.g;
                                        if (timerTask != null) {
                                            timerTask.cancel();
                                        }
                                        xx8 checkTask = new xx8(adapter);
                                        adapter.g = checkTask;
                                        ((Timer) trackAdapters.A).schedule(checkTask, 3000, 1500);
                                    }
                                }
                            }
                        }
                        // Audio tracks are recorded here too. Only video tracks get an adapter.
                        observer.g.put(track.id(), track);
                    }
                    WritableMap eventParams = Arguments.createMap();
                    WritableArray streamsArray = Arguments.createArray();
                    for (MediaStream mediaStream : mediaStreams) {
                        // A stream keeps the same react tag across events. A random UUID is made
                        // only the first time a stream id is seen, and f then maps that tag back
                        // to the stream.
                        String streamReactTag = (String) observer.e.get(mediaStream.getId());
                        if (streamReactTag == null) {
                            streamReactTag = UUID.randomUUID().toString();
                            observer.e.put(mediaStream.getId(), streamReactTag);
                        }
                        observer.f.put(streamReactTag, mediaStream);
                        int pcId = observer.b;
                        WritableMap streamInfo = Arguments.createMap();
                        streamInfo.putString("streamId", mediaStream.getId());
                        streamInfo.putString("streamReactTag", streamReactTag);
                        WritableArray tracksArray = Arguments.createArray();
                        // Each stream lists its video tracks first and its audio tracks after,
                        // with every entry built by wd7.g for this peer connection id.
                        for (VideoTrack streamVideoTrack : mediaStream.videoTracks) {
                            tracksArray.pushMap(wd7.g(pcId, streamVideoTrack));
                        }
                        for (AudioTrack audioTrack : mediaStream.audioTracks) {
                            tracksArray.pushMap(wd7.g(pcId, audioTrack));
                        }
                        streamInfo.putArray("tracks", tracksArray);
                        streamsArray.pushMap(streamInfo);
                    }
                    eventParams.putArray("streams", streamsArray);
                    eventParams.putMap("receiver", wd7.c(observer.b, rtpReceiver));
                    // The event carries the order value from observer.a() together with the
                    // receiver and transceiver descriptions for pcId observer.b.
                    eventParams.putInt("transceiverOrder", observer.a());
                    eventParams.putMap("transceiver", wd7.h(observer.b, transceiver));
                    eventParams.putInt("pcId", observer.b);
                    // Emitted under the name "peerConnectionOnTrack" through observer.i, once per
                    // run of this case.
                    observer.i.sendEvent("peerConnectionOnTrack", eventParams);
                }
                return;
            }
            case 12: {
                d31 activity = (d31) this.target;
                uo0 pipListener = (uo0) this.arg;
                du5 leaveHintListener = (du5) this.extra;
                // Detaches both listeners from the activity: the picture-in-picture mode listener
                // and the user-leave-hint listener.
                activity.removeOnPictureInPictureModeChangedListener(pipListener);
                activity.removeOnUserLeaveHintListener(leaveHintListener);
                return;
            }
            case 13:
                ((b06) this.target).a((SurfaceView) this.arg, (zq5) this.extra);
                return;
            case 14: {
                n56 processor = (n56) this.target;
                yf0 future = (yf0) this.arg;
                cb9 wrapper = (cb9) this.extra;
                processor.getClass();
                // Reschedule unless the worker reports otherwise.
                boolean reschedule = true;
                try {
                    // get() blocks until the future finishes. When it fails or is interrupted, the
                    // catch leaves reschedule at true.
                    reschedule = ((Boolean) future.r.get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {
                }
                // Uses the same lock k that the default case holds while it registers work.
                synchronized (processor.k) {
                    r99 workId = cs8.l(wrapper.a_3);
                    String workSpecId = workId.a;
                    // The registration is removed only when the stored wrapper is this exact one,
                    // so a newer wrapper stored under the same id is left in place.
                    if (processor.c(workSpecId) == wrapper) {
                        processor.b(workSpecId);
                    }
                    ig4.e().a(n56.l, n56.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    ArrayList listeners = processor.j;
                    int index = 0;
                    int size = listeners.size();
                    // Walks the listener list by index up to its size at the start. Each ef2
                    // receives the work id and the reschedule flag while lock k is still held.
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((ef2) listener).b(workId, reschedule);
                    }
                }
                return;
            }
            case 15: {
                dj6 playerView = (dj6) this.target;
                fp7 source = (fp7) this.arg;
                dj6 failedView = (dj6) this.extra;
                // Skips the call only when N0 is set and the source is the same object as o0. Any
                // other source, or N0 false, runs w(source).
                if (!playerView.N0 || source != playerView.o0) {
                    try {
                        playerView.w(source);
                    } catch (Exception exc) {
                        // On failure, F is set on failedView, the error is logged, and g.c is
                        // called with the message, the exception and the code "1001".
                        failedView.F = true;
                        cs8.g("ReactExoplayerView", "Failed to initialize Player! 1");
                        cs8.g("ReactExoplayerView", exc.toString());
                        exc.printStackTrace();
                        playerView.g.c.invoke(exc.toString(), exc, "1001");
                    }
                }
                return;
            }
            case 16: {
                tj1 surfaceCallback = (tj1) this.target;
                e28 surfaceRequest = (e28) this.arg;
                jc8 timebase = (jc8) this.extra;
                // A request whose future h.r is already done goes straight to the ignore log
                // below, so no session is created for it.
                if (!surfaceRequest.h.r.isDone()) {
                    sv8 videoEncoderSession = ((er6) surfaceCallback.D).c0;
                    // A session already serving this request for a persistent recording is left alone.
                    boolean keepCurrentSession = false;
                    // rc1.B turns the session state g into a case number. States 0, 2 and 4 always
                    // get a new session. For 1 and 3, the current session is kept only when it
                    // already serves this request and owner.s() is false. Any other state is
                    // logged and the case returns.
                    switch (rc1.B(videoEncoderSession.g)) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            keepCurrentSession = videoEncoderSession.f == surfaceRequest && !((er6) surfaceCallback.D).s();
                            break;
                        default:
                            z25.k("State ", ia8.q(videoEncoderSession.g), " is not handled");
                            return;
                    }
                    if (!keepCurrentSession) {
                        er6 recorder = (er6) surfaceCallback.D;
                        ap6 encoderFactory = recorder.e;
                        kd7 sequentialExecutor = recorder.d;
                        Executor executor = recorder.c;
                        sv8 newSession = new sv8(encoderFactory, sequentialExecutor, executor);
                        // Takes the media spec from owner.E through er6.o, then picks the encoder
                        // info from the request's dynamic range, that spec and owner.v.
                        cw4 mediaSpec = (cw4) er6.o(((er6) surfaceCallback.D).E);
                        m62 dynamicRange = surfaceRequest.c;
                        tw8 encoderInfo = kv8.c(dynamicRange, mediaSpec, ((er6) surfaceCallback.D).v);
                        rx8 videoSpec = mediaSpec.a;
                        Size resolution = surfaceRequest.b;
                        Range frameRate = surfaceRequest.d;
                        timebase.getClass();
                        videoSpec.getClass();
                        resolution.getClass();
                        frameRate.getClass();
                        qb2 profile = encoderInfo.b;
                        c08 configSupplier;
                        // A non-null profile b selects the s31 supplier, filled field by field.
                        // Without a profile, nv8 is built from the MIME type a and the same
                        // inputs, without any profile.
                        if (profile != null) {
                            String mimeType = encoderInfo.a;
                            timebase.getClass();
                            videoSpec.getClass();
                            resolution.getClass();
                            profile.getClass();
                            dynamicRange.getClass();
                            frameRate.getClass();
                            s31 profileResolver = new s31();
                            configSupplier = profileResolver;
                            profileResolver.g = mimeType;
                            profileResolver.r = timebase;
                            profileResolver.y = videoSpec;
                            profileResolver.A = resolution;
                            profileResolver.B = profile;
                            profileResolver.C = dynamicRange;
                            profileResolver.D = frameRate;
                        } else {
                            configSupplier = new nv8(encoderInfo.a, timebase, videoSpec, resolution, dynamicRange, frameRate);
                        }
                        Object suppliedConfig = configSupplier.get();
                        suppliedConfig.getClass();
                        py encoderConfig = (py) suppliedConfig;
                        boolean useDataSpaceQuirk = ((er6) surfaceCallback.D).k0;
                        // The data space f is swapped only when three things hold: f equals qy.d,
                        // owner.k0 is set, and the MediaCodecDefaultDataSpaceQuirk is present. The
                        // builder copies every field, and the second G assignment then replaces f
                        // with qy.f.
                        if (hw3.b(encoderConfig.f, qy.d)) {
                            MediaCodecDefaultDataSpaceQuirk mediaCodecDefaultDataSpaceQuirk = (MediaCodecDefaultDataSpaceQuirk) tx1.a.b(MediaCodecDefaultDataSpaceQuirk.class);
                            if (useDataSpaceQuirk && mediaCodecDefaultDataSpaceQuirk != null) {
                                qy dataSpace = qy.f;
                                oy builder = new oy();
                                builder.g = encoderConfig.a;
                                builder.r = encoderConfig.b;
                                builder.E = encoderConfig.c;
                                builder.F = encoderConfig.d;
                                builder.y = encoderConfig.e;
                                builder.G = encoderConfig.f;
                                builder.A = encoderConfig.g;
                                builder.B = encoderConfig.h;
                                builder.C = encoderConfig.i;
                                builder.D = encoderConfig.j;
                                builder.G = dataSpace;
                                encoderConfig = builder.b();
                            }
                        }
                        ((er6) surfaceCallback.D).d0 = encoderConfig;
                        hc4 configured;
                        // A session may only be configured in state 0. Any other state yields a
                        // failed lq3 future that holds an IllegalStateException and leaves the
                        // session unchanged.
                        if (rc1.B(newSession.g) != 0) {
                            String message = "configure() shouldn't be called in ".concat(ia8.q(newSession.g));
                            IllegalStateException illegalStateException = new IllegalStateException(message);
                            configured = new lq3(illegalStateException, 1);
                        } else {
                            // Moves the session to state 2 and ties it to this request before the
                            // futures are built.
                            newSession.g = 2;
                            newSession.f = surfaceRequest;
                            hw3.E("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                            // Builds the released future and its completer, stores the completer
                            // in i and the future in h, and names the completer after the session.
                            // An exception raised while storing fails the future directly.
                            vf0 releasedCompleter = new vf0();
                            releasedCompleter.c = new ax6();
                            yf0 releasedFuture = new yf0(releasedCompleter);
                            releasedCompleter.b = releasedFuture;
                            releasedCompleter.a = rc1.class;
                            try {
                                newSession.i = releasedCompleter;
                                releasedCompleter.a = "ReleasedFuture " + newSession;
                            } catch (Exception e) {
                                releasedFuture.c(e);
                            }
                            newSession.h = releasedFuture;
                            // Builds the ready-to-release pair in the same way, stored in k and j.
                            vf0 readyCompleter = new vf0();
                            readyCompleter.c = new ax6();
                            yf0 readyFuture = new yf0(readyCompleter);
                            readyCompleter.b = readyFuture;
                            readyCompleter.a = rc1.class;
                            try {
                                newSession.k = readyCompleter;
                                readyCompleter.a = "ReadyToReleaseFuture " + newSession;
                            } catch (Exception e) {
                                readyFuture.c(e);
                            }
                            newSession.j = readyFuture;
                            // Runs encoder creation for this request and config through q23.m. The
                            // y16 callback runs on the session's executor b, and configured is
                            // derived from that result by wb.P.
                            yf0 createVideoEncoder = q23.m(new hn1(newSession, surfaceRequest, 14, encoderConfig));
                            wb.d(createVideoEncoder, new y16(newSession, 12), newSession.b);
                            configured = wb.P(createVideoEncoder);
                        }
                        er6 owner = (er6) surfaceCallback.D;
                        // The new session replaces c0 right away, before configuration finishes.
                        // The yq6 callback, run on owner.d, receives the outcome together with
                        // this session.
                        owner.c0 = newSession;
                        wb.d(configured, new yq6(1, surfaceCallback, newSession), owner.d);
                        return;
                    }
                }
                // Reached when the request is already done or the current session is kept. The log
                // line reports both conditions and the current session.
                hw3.h0("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.h.r.isDone()
                        + " VideoEncoderSession: " + ((er6) surfaceCallback.D).c0
                        + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 17:
                // Passes the activity, the string array and the extra's C value to c6.V.
                c6.V((Activity) this.target, (String[]) this.arg, ((fw6) this.extra).C);
                return;
            case 18:
                ((Activity) this.target).startActivityForResult((Intent) this.arg, ((qi7) this.extra).D);
                return;
            case 19: {
                v30 handler = (ri7) this.target;
                Intent intent = (Intent) this.arg;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                handler.g.startActivity(intent);
                handler.e(result, null);
                return;
            }
            case 20: {
                Activity activity = (Activity) this.target;
                Uri uri = (Uri) this.arg;
                si7 request = (si7) this.extra;
                // Builds an ACTION_EDIT intent for the URI and starts it with request.C as the
                // request code.
                activity.startActivityForResult(new Intent("android.intent.action.EDIT", uri), request.C);
                return;
            }
            case 21:
                ((f67) this.target).o((o18) this.arg, (Map.Entry) this.extra);
                return;
            case 22: {
                hc4 input = (hc4) this.target;
                p0 output = (jf7) this.arg;
                co function = (co) this.extra;
                Object value;
                try {
                    // Waits for the input's value through pr0.j. A cancelled input cancels the
                    // output with false, so no thread is interrupted.
                    value = pr0.j(input);
                } catch (CancellationException e) {
                    output.cancel(false);
                    return;
                } catch (ExecutionException e) {
                    // The ExecutionException's cause is passed on as the failure. The wrapper
                    // itself is used only when it has no cause.
                    Throwable cause = e.getCause();
                    output.v(cause != null ? cause : e);
                    return;
                } catch (RuntimeException e) {
                    output.v(e);
                    return;
                } catch (Error e) {
                    output.v(e);
                    return;
                }
                try {
                    // The function's result completes the output, and any throwable from the
                    // function fails it. For example, an input of 5 with a function that adds 1
                    // gives w(6).
                    output.w(function.apply(value));
                } catch (Throwable e) {
                    output.v(e);
                }
                return;
            }
            case 23: {
                jf7 future = (jf7) this.target;
                ms4 task = (ms4) this.arg;
                te7 result = (te7) this.extra;
                try {
                    // A cancelled future does not run the task. Otherwise the task runs and then
                    // the future completes with the given result, and a throw from the task fails
                    // the future.
                    if (!future.isCancelled()) {
                        task.run();
                        future.u(result);
                    }
                } catch (Throwable e) {
                    future.v(e);
                }
                return;
            }
            case 24: {
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                ge7 surfaceState = (he7) this.arg;
                bv8 activeCall = (bv8) this.extra;
                // Checks through zk4.m that q23.x() holds, with a message that requires the main
                // thread.
                zk4.m("Surface update cancellation should only occur on main thread.", q23.x());
                // Sets the cancel flag before removing the call from both collections, so a later
                // check of the flag sees it as cancelled.
                cancelled.set(true);
                surfaceState.b.d.remove(activeCall);
                surfaceState.e.remove(activeCall);
                return;
            }
            case 25:
                // Passes the renderer, the I420 buffer and the frame to the renderer's static
                // helper.
                VideoFileRenderer.b((VideoFileRenderer) this.target, (VideoFrame.I420Buffer) this.arg, (VideoFrame) this.extra);
                return;
            case 26: {
                zq6 listenerHolder = (zq6) this.target;
                jy2 format = (jy2) this.arg;
                pm1 decoderReuse = (pm1) this.extra;
                ah2 renderer = (ah2) listenerHolder.r;
                int sdkInt = ms8.a;
                fh2 player = renderer.g;
                // Stores the new format on the player before reporting it.
                player.U = format;
                mn1 collector = player.t;
                k9 eventTime = collector.r();
                // Reports event 1017 at the collector's current event time, with the format and
                // the reuse info.
                collector.s(eventTime, 1017, new in1(eventTime, format, decoderReuse, 0));
                return;
            }
            case 27:
                // Passes the module, the String and the ReadableArray to the module's static
                // helper.
                WebRTCModule.y((WebRTCModule) this.target, (String) this.arg, (ReadableArray) this.extra);
                return;
            case 28: {
                o49 module = (o49) this.target;
                PeerConnection peerConnection = (PeerConnection) this.arg;
                Promise promise = (Promise) this.extra;
                WritableMap sdpInfo = Arguments.createMap();
                WritableMap result = Arguments.createMap();
                SessionDescription localDescription = peerConnection.getLocalDescription();
                // Without a local description, sdpInfo stays an empty map but is still put in the
                // result.
                if (localDescription != null) {
                    sdpInfo.putString("type", localDescription.type.canonicalForm());
                    sdpInfo.putString("sdp", localDescription.description);
                }
                result.putMap("sdpInfo", sdpInfo);
                result.putArray("transceiversInfo", WebRTCModule.O(module.c, peerConnection));
                // The promise is resolved with both the SDP info and the transceiver info from
                // module.c.
                promise.resolve(result);
                return;
            }
            default: {
                v99 scheduler = (v99) this.target;
                jt7 token = (jt7) this.arg;
                n56 processor = scheduler.a;
                processor.getClass();
                r99 workId = token.a;
                String workSpecId = workId.a;
                ArrayList collected = new ArrayList();
                // Gets the work spec through processor.e.n with an hd0, which also fills collected
                // with the processor and the id. collected is later passed to the builder.
                ja9 workSpec = (ja9) processor.e.n(new hd0(processor, collected, 2, workSpecId));
                // With no spec for this id, the miss is logged and a j56 of kind 3 is posted to
                // the main executor. Nothing is registered.
                if (workSpec == null) {
                    ig4.e().i(n56.l, "Didn't find WorkSpec for id " + workId);
                    processor.d.d.execute(new j56(3, processor, workId));
                } else {
                    Object lock = processor.k;
                    synchronized (lock) {
                        boolean alreadyEnqueued;
                        synchronized (processor.k) {
                            alreadyEnqueued = processor.c(workSpecId) != null;
                        }
                        // When a wrapper is already running for this id, a token with the same b
                        // value joins its token set. The set ignores duplicates. A token with a
                        // different b value instead posts j56.
                        if (alreadyEnqueued) {
                            Set set = (Set) processor.h.get(workSpecId);
                            if (((jt7) set.iterator().next()).a.b == workId.b) {
                                set.add(token);
                                ig4.e().a(n56.l, "Work " + workId + " is already enqueued for processing");
                            } else {
                                processor.d.d.execute(new j56(3, processor, workId));
                            }
                            return;
                        }
                        // A spec whose t differs from the token's b value is not started; j56 is
                        // posted instead.
                        if (workSpec.t != workId.b) {
                            processor.d.d.execute(new j56(3, processor, workId));
                            return;
                        }
                        Context context = processor.b;
                        s71 configuration = processor.c;
                        aa9 taskExecutor = processor.d;
                        WorkDatabase workDatabase = processor.e;
                        // Builds the work wrapper from the processor's context, configuration,
                        // executor, database, the spec and the collected list.
                        va9 builder = new va9(context, configuration, taskExecutor, processor, workDatabase, workSpec, collected);
                        cb9 wrapper = new cb9(builder);
                        xc1 workerContext = wrapper.d.b;
                        az3 job = bk0.a();
                        workerContext.getClass();
                        // Runs an ab9 for the wrapper through i93.H, in a context that joins the
                        // wrapper's context with a new job.
                        yf0 future = i93.H(pr0.v(workerContext, job), new ab9(wrapper, null, 1));
                        // The finish callback is a kind-14 TaskRunnable: processor as target, the
                        // future as arg, the wrapper as extra. Case 14 reads exactly these three.
                        TaskRunnable onComplete = new TaskRunnable(processor, future, 14, wrapper);
                        fg3 mainExecutor = processor.d.d;
                        // Case 14 takes the same lock k, so when it runs on another thread it
                        // cannot remove the wrapper until this block has stored it.
                        future.r.a(onComplete, mainExecutor);
                        processor.g.put(workSpecId, wrapper);
                        HashSet tokens = new HashSet();
                        tokens.add(token);
                        // Each started id gets a new token set holding only this token. Case 14
                        // and the enqueued check above rely on this set.
                        processor.h.put(workSpecId, tokens);
                    }
                    // Runs only after a new work item is registered. The early returns inside the
                    // lock skip this log.
                    ig4 logger = ig4.e();
                    String tag = n56.l;
                    String simpleName = n56.class.getSimpleName();
                    logger.a(tag, new StringBuilder(simpleName).append(": processing ").append(workId).toString());
                }
                return;
            }
        }
    }

    /**
     * General constructor. The parameter order is (target, arg, kind, extra), not the order of the
     * fields.
     */
    public TaskRunnable(Object target, Object arg, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }
}
