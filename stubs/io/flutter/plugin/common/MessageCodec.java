// Stand-in for the Flutter engine's MessageCodec. The stand-in host hands objects over as they
// are, so a codec only names the encoding.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
