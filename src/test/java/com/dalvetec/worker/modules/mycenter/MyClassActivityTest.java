package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Test
	public void myClassShowsTheRelatedWorkersAndOpensOnesCard() {
		BaseApplication.setUserId("u1004");
		BaseApplication.setRelationId("w2003");
		WorkerInfoBean me = JSON.parseObject("{id:'w2003',workTypeName:'水电工'}", WorkerInfoBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class).putExtra("workerInfoBean", me);
		MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class, intent).setup().get();
		GridView partners = (GridView) activity.findViewById(R.id.myclass_photos_gridview);
		// the team mate, then the invitation tile
		Waiting.until(() -> partners.getChildCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.myclass_noclass).getVisibility());
		View partner = partners.getChildAt(0);
		assertEquals("陈师傅", ((TextView) partner.findViewById(R.id.myclass_friendname)).getText().toString());

		partners.performItemClick(partner, 0, 0);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkerInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("w2004", card.getStringExtra("id"));
		partners.performItemClick(partners.getChildAt(1), 1, 1);
		assertEquals(InvitationActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
