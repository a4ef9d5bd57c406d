/*
 * Stand-in for the Sobot customer-service chat SDK (a service that can't be had here): it takes the
 * Information it is given and opens nothing.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information information) {
    }
}
