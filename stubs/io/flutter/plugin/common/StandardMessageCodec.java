// Stand-in for the Flutter engine's StandardMessageCodec (maps, lists, strings and numbers).
package io.flutter.plugin.common;

/**
 * This stub encodes nothing, unlike Flutter's, which rejects unsupported value types.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
