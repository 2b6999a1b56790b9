// Stand-in for the Umeng update service's dialog button listener; the stand-in shows no dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
