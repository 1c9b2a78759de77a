/*
 * Calls the data-layer managers directly and reads what they hand to a listener: the profile list,
 * the provinces, the cities of a province, the fault replies and the no-server replies. Each
 * manager answers from its own thread, so a shared blocking queue collects tag and object pairs
 * and each check takes them in arrival order. Fault replies carry the server's message as the
 * object; with no server every manager hands null under its normal tag.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Telnetia.ayi51cast.model.UserCityModel;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.thread.NurseAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The data layer's endpoints that no sign-in or home job test reaches through its manager (issue 2):
 * user/userInformationList, user/userProvince, user/userCity; and the managers' fault and no-server
 * paths. (newApkDown, userIntcode, userRegist, resetPassword and login/login: CoreSignInTest, CoreHomeTest.)
 */
public class CoreManagersTest extends CoreTest {
	/**
	 * Unbounded and thread-safe, so manager threads can add while the test thread waits in poll.
	 */
	private final LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
	private final ThreadManage.DataListener listener = (tag, obj) -> replies.add(new Object[] { tag, obj });

	/** the next tag and object a manager handed to its listener */
	private Object[] reply() throws InterruptedException {
		// Waits up to ten seconds; null means no manager answered, which fails the test instead of
		// hanging it.
		Object[] r = replies.poll(10, TimeUnit.SECONDS);
		if (r == null) throw new AssertionError("no reply");
		return r;
	}

	/**
	 * Unchecked cast: the element type is whatever the caller names, and a wrong one fails only
	 * when an element is read.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> list(String tag) throws InterruptedException {
		Object[] r = reply();
		assertEquals(tag, r[0]);
		return (List<T>) r[1];
	}

	@Test
	public void userInformationListGivesTheProfiles() throws Exception {
		new PersonZoneAboutManager(listener).startUifThread("13900000001", BROKER);
		List<UserInformationListModel> users = list("tag_userinformationlist");
		assertEquals(1, users.size());
		UserInformationListModel u = users.get(0);
		assertEquals("13900000001 李女士 1", u.getUser_id() + " " + u.getUser_name() + " " + u.getUSER_TYPE());
		new PersonZoneAboutManager(listener).startUifThread("13800000002", BROKER);
		u = this.<UserInformationListModel>list("tag_userinformationlist").get(0);
		assertEquals("王芳 3 贴心家政 upload/b2.png", u.getUser_name() + " " + u.getUSER_TYPE() + " " + u.getCompNiceName() + " " + u.getImage());
	}

	@Test
	public void userProvinceListsTheProvinces() throws Exception {
		new NurseAboutManager(listener).startNprThread(BROKER);
		List<UserCityModel> provinces = list("tag_userprovince");
		assertEquals(3, provinces.size());
		// Index 1 is the second province in the order the server returns them.
		assertEquals("42 湖北", provinces.get(1).getID() + " " + provinces.get(1).getCITY_NAME());
	}

	@Test
	public void userCityListsTheProvincesCities() throws Exception {
		new NurseAboutManager(listener).startUcThread(BROKER, "42");
		StringBuilder cities = new StringBuilder();
		for (UserCityModel c : this.<UserCityModel>list("tag_usercity")) cities.append(c.getCITY_NAME());
		assertEquals("武汉黄石宜昌孝感", cities.toString());
	}

	@Test
	public void faultRepliesCarryTheServersMessage() throws Exception {
		new PersonZoneAboutManager(listener).startUifThread("13700000000", BROKER);
		Object[] r = reply();
		// An unknown user id gives the fault tag with the server's message as the object instead
		// of a list. The tag spelling is checked exactly as the manager sends it.
		assertEquals("tag_userinformationlistfualt 未查询到用户信息", r[0] + " " + r[1]);
		new NurseAboutManager(listener).startUcThread(BROKER, "99");
		r = reply();
		assertEquals("tag_usercityfault 未查询到该省份", r[0] + " " + r[1]);
	}

	@Test
	public void withoutServerManagersHandNull() throws Exception {
		// With the server unreachable, the four managers answer in no fixed order, so the tags are
		// gathered first and checked afterwards.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		new PersonZoneAboutManager(listener).startgvThread(BROKER, "2");
		new PersonZoneAboutManager(listener).startUifThread("13900000001", BROKER);
		new NurseAboutManager(listener).startNprThread(BROKER);
		new NurseAboutManager(listener).startUcThread(BROKER, "42");
		StringBuilder tags = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			Object[] r = reply();
			assertNull(r[1]);
			tags.append(r[0]).append(' ');
		}
		// The space after each tag stops a prefix match, so tag_userinformationlist cannot be
		// satisfied by tag_userinformationlistfualt. The message shows every tag collected when
		// one is missing.
		for (String tag : new String[] { "tag_newApkDown", "tag_userinformationlist", "tag_userprovince", "tag_usercity" })
			assertEquals(tags.toString(), true, tags.toString().contains(tag + " "));
	}
}
