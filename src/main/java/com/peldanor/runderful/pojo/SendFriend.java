/*
 * Wraps a public list of ListUser entries under listUser.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class SendFriend
{
	public  List<ListUser> listUser;
}
