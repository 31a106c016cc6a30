// Stand-in for Unity's player: the engine is not rebuilt, so each message sent to it is kept, in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityPlayer {
    public static final List<List<String>> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        messages.add(Arrays.asList(gameObject, method, argument));
    }
}
