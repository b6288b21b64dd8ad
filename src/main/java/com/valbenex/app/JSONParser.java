/*
 * Turns JSON replies from the web service into results for the UI. Every reply is expected to
 * carry "status" and "message", and a status of "ok" in any case means success. parseResult only
 * reports the outcome. parseSignUp and parseSignIn also copy user fields into SharedPreferences
 * through GlobalData so other screens can read the profile. parsePosts builds a list of PostBean
 * objects, and server-side failures reach the user as a long Toast of the server's message.
 */
package com.valbenex.app;

import android.content.Context;
import android.widget.Toast;

import com.valbenex.app.bean.PostBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public static boolean parseResult(Context c, String result) {
		// Returns true only for an "ok" status, and the message is shown either way. A reply that
		// is not JSON or has no status yields false without a Toast.
		boolean success = true;
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.getString("status").equalsIgnoreCase("ok")) {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
			} else {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
				success = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	public static boolean parseSignUp(Context c, String result) {
		boolean success = true;
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.getString("status").equalsIgnoreCase("ok")) {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
				GlobalData.setSharePreferenceString(c, GlobalData.USER_ID,
						jobj.getString("id_user"));
				// The image path is prefixed with FILE_URL, so "img/u1.jpg" is stored as FILE_URL
				// followed by "img/u1.jpg".
				GlobalData.setSharePreferenceString(c, GlobalData.WEB_URL, GlobalData.FILE_URL+jobj.getString("image"));
			} else {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
				success = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	public static boolean parseSignIn(Context c, String result) {
		boolean success = true;
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.getString("status").equalsIgnoreCase("ok")) {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();

				// Fields are written one at a time. If a later key such as "address" is missing,
				// the earlier values stay saved while the method returns false. An empty field
				// removes its preference key instead of storing "".
				GlobalData.setSharePreferenceString(c, GlobalData.USER_ID,
						jobj.getString("id_user"));
				GlobalData.setSharePreferenceString(c, GlobalData.FULL_NAME,
						jobj.getString("full_name"));
				GlobalData.setSharePreferenceString(c, GlobalData.EDUCATION,
						jobj.getString("education"));
				GlobalData.setSharePreferenceString(c, GlobalData.BLOOD_GROUP,
						jobj.getString("bgroup"));
				GlobalData.setSharePreferenceString(c, GlobalData.FATHER_NAME,
						jobj.getString("othername"));
				GlobalData.setSharePreferenceString(c, GlobalData.BIRTH_DATE,
						jobj.getString("dob"));
				GlobalData.setSharePreferenceString(c, GlobalData.EMAIL_ID,
						jobj.getString("email"));
				GlobalData.setSharePreferenceString(c, GlobalData.BUSINESS,
						jobj.getString("business"));
				
				GlobalData.setSharePreferenceString(c, GlobalData.MOBILE,
						jobj.getString("mobile"));
				GlobalData.setSharePreferenceString(c, GlobalData.WARD_NO,
						jobj.getString("prabhagkramank"));
				GlobalData.setSharePreferenceString(c, GlobalData.KARYAKARTA,
						jobj.getString("karyakarta"));
				GlobalData.setSharePreferenceString(c, GlobalData.MATDAR,
						jobj.getString("matdar"));
				GlobalData.setSharePreferenceString(c, GlobalData.ADDRESS,
						jobj.getString("address"));
				GlobalData.setSharePreferenceString(c, GlobalData.WHATSAPP_NO,
						jobj.getString("whtsapp_no"));

				GlobalData.setSharePreferenceString(c, GlobalData.WEB_URL, GlobalData.FILE_URL+jobj.getString("image"));

			} else {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
				success = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static ArrayList<PostBean> parsePosts(Context c,
			String result) {
		ArrayList<PostBean> posts = new ArrayList<PostBean>();
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(result);
			// An "ok" status goes on to the posts array. Any other status shows the message and
			// returns null, and an unparsable reply also returns null.
			if (jobj.getString("status").equalsIgnoreCase("ok")) {

			} else {
				String msg = jobj.getString("message");
				Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		try {
			JSONArray jarray = null;
			jarray = jobj.getJSONArray("posts");
			// jobj is reused for each array element. An empty array gives an empty list, while a
			// missing "posts" key sends control to the outer catch and null is returned.
			for (int i = 0; i < jarray.length(); i++) {
				jobj = jarray.getJSONObject(i);
				PostBean post = new PostBean();
				// Each field is read in its own try block, so a missing or mistyped key leaves
				// only that field at its default and the post is still added.
				try {
					post.setPost_id(jobj.getInt("post_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					post.setUser_id(jobj.getInt("id_user"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					post.setTitle(jobj.getString("post_title"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					post.setName(jobj.getString("full_name"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					post.setText(jobj.getString("post_text"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					post.setDate(jobj.getString("since"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					post.setImage(jobj.getString("image"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// islike is true only for "Yes" in any case and false for every other value; a
					// missing key leaves the bean's default.
					if (jobj.getString("islike").equalsIgnoreCase("Yes")) {
						post.setIslike(true);
					} else {
						post.setIslike(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				posts.add(post);
			}

			return posts;
		} catch (Exception e) {
		}
		return null;
	}
}
