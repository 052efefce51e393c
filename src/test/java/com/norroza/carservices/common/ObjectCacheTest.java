package com.norroza.carservices.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norroza.carservices.login.bean.MemberInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectCacheTest {

	@Test
	public void savedMemberIsLoadedByTheNextCacheAndKeysStayApart() {
		Context context = RuntimeEnvironment.getApplication();
		MemberInfoBean member = new MemberInfoBean();
		member.setMember_id("7");
		member.setMobile("13800000000");
		new ObjectCache(context).save(context, CookieConfig.MEMBERINFO, member);

		MemberInfoBean loaded = new ObjectCache(context).load(context, CookieConfig.MEMBERINFO);
		assertEquals("7", loaded.getMember_id());
		assertEquals("13800000000", loaded.getMobile());
		assertNull(new ObjectCache(context).load(context, CookieConfig.CARINFO));
	}
}
