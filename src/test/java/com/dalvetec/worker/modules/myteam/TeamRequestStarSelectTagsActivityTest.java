/*
 * Opens the star team skill tag picker with two skills chosen before. It checks the order of the
 * tiles, the limit of three picked tags, and the picked list that the screen leaves in the static
 * BaseApplication.starTeamSkillList.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.SelectAbilityBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamRequestStarSelectTagsActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	/**
	 * The picked list is static, so it is cleared after each test to keep it from reaching later
	 * tests.
	 */
	@After
	public void tearDown() {
		BaseApplication.starTeamSkillList = null;
	}

	@Test
	public void ownSkillsComeFirstPickedAndAtMostThreeTagsAreReturned() {
		// as the star team request hands over the skills chosen before
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamRequestStarSelectTagsActivity.class).putExtra("skills", "吊顶,自定义技能");
		// The skills extra is one comma-separated string, and both of its entries come back as the
		// first tiles, already picked.
		TeamRequestStarSelectTagsActivity activity = Robolectric.buildActivity(TeamRequestStarSelectTagsActivity.class, intent).setup().get();
		ViewGroup holder = (ViewGroup) activity.findViewById(R.id.request_skill_tips_ll);
		// Tiles are added after the tags load; they sit in the holder's first child, with the add
		// tile last.
		Waiting.until(() -> holder.getChildCount() > 0);
		ViewGroup tiles = (ViewGroup) holder.getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tiles.getChildCount(); i++) {
			names.add(((TextView) tiles.getChildAt(i).findViewById(R.id.myteam_tags_text)).getText().toString());
		}
		assertEquals("[吊顶, 自定义技能, 水电安装, 瓷砖铺贴, 墙面翻新, 　　+　　]", names.toString());

		// With the two handed-over skills already picked, picking tiles 2 and 3 makes four, so the
		// confirm is refused with a toast and the screen stays open.
		tiles.getChildAt(2).performClick();
		tiles.getChildAt(3).performClick();
		activity.getButtonRight().performClick();
		assertEquals("技能标签最多选择3个", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Clicking tile 3 again unpicks it, leaving three: the two handed-over skills and tile 2.
		tiles.getChildAt(3).performClick();
		activity.getButtonRight().performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		List<String> picked = new ArrayList<String>();
		for (SelectAbilityBean bean : BaseApplication.starTeamSkillList) {
			picked.add(bean.getName());
		}
		assertEquals("[吊顶, 自定义技能, 水电安装]", picked.toString());
	}
}
