// Stand-in for the Sobot customer-service chat: there is no chat service here, so nothing opens.
// It keeps the details of the last chat started, for a run to read.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class SobotApi {
	private static Information lastStarted;

	private SobotApi() {
	}

	public static Information getLastStarted() {
		return lastStarted;
	}

	public static void startSobotChat(Context context, Information information) {
		lastStarted = information;
	}
}
