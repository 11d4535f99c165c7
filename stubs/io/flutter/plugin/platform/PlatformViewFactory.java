// Stand-in for the Flutter engine's PlatformViewFactory: builds a platform view for the host
// from its creation params.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * Unlike Flutter's class, this stub keeps no codec to return.
 */
public abstract class PlatformViewFactory {
    /** The stand-in host passes creation params as objects, so the codec is not used. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
