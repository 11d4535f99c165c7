// Stand-in for the Flutter engine's BinaryMessenger: carries method calls between the native side
// and the Dart side of a named channel. The stand-in hands calls over as objects, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Native to Dart: the reply, if any, arrives on the main thread. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    /** Dart to native: the handler that receives the Dart side's calls on this channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
