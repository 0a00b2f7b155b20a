/*
 * Groups contacts into lists keyed by the uppercased first letter of the pinyin of their names,
 * using "*" when no pinyin results. Adding a single contact derives that key and hands off to the
 * keyed add, which creates each list on first use and, when indexOf finds an equal contact,
 * appends the new phones to the stored one instead of adding a second entry.
 */
package com.welvetor.torrevia.model.pojo;

import com.torrevia.core.utils.HanZiToPinYin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllContacts {

	private HashMap<String, List<Contact>> all;

	public AllContacts() {
		all = new HashMap<>();
	}

	public HashMap<String, List<Contact>> getAll() {
		return all;
	}

	public void addContact(Contact contact) {
		String firstZm;
		String name = contact.getName();
		String pinyin = HanZiToPinYin.toPinYin(name);
		if (null != pinyin && pinyin.length() > 0) {
			// A name whose pinyin starts with "z" is filed under "Z".
			firstZm = pinyin.substring(0, 1).toString().toUpperCase();
		} else {
			firstZm = "*";
		}
		addContact(firstZm, contact);
	}

	/**
	 * Replaces any list already under this key instead of merging into it.
	 */
	public void addContact(String first, List<Contact> list) {
		all.put(first, list);
	}

	public void addContact(String first, Contact contact) {
		List<Contact> list = all.get(first);
		if (list == null) {
			list = new ArrayList<>();
			all.put(first, list);
		}
		int index = list.indexOf(contact);
		if (index != -1) {
			list.get(index).getPhones().addAll(contact.getPhones());
		} else {
			list.add(contact);
		}
	}
}
