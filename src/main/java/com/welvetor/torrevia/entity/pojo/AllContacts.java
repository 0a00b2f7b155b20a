/*
 * Groups contacts into lists keyed by an index letter taken from the pinyin of each name, and
 * merges phone numbers when an equal contact is added again.
 */
package com.welvetor.torrevia.entity.pojo;

import com.torrevia.core.utils.HanZiToPinYin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllContacts {
    private HashMap<String, List<Contact>> all = new HashMap<String, List<Contact>>();

    /**
     * Returns the live map, not a copy, so changes made by the caller alter these groups.
     */
    public HashMap<String, List<Contact>> getAll() {
        return all;
    }

    public void addContact(Contact contact){
        String str = HanZiToPinYin.toPinYin(contact.getName());

        // The key is the first pinyin character in upper case, for example "wang" gives "W"; a
        // null or empty pinyin string gives "*".
        this.addContact(str==null ? "*" : (str.length()>0 ? str.substring(0, 1).toString().toUpperCase() : "*"), contact);
    }

    /**
     * Replaces any existing list for that key without merging into it.
     */
    public void addContact(String initialLetter, List<Contact> contacts){
        this.all.put(initialLetter, contacts);
    }

    public void addContact(String initialLetter, Contact contact){
        List<Contact> contacts = this.all.get(initialLetter);
        if (contacts == null){
            contacts = new ArrayList<>();
            this.all.put(initialLetter, contacts);
        }

        // indexOf relies on Contact.equals. On a match, the new phone numbers are appended to the
        // stored contact; otherwise the contact is added as a new entry.
        int idx = contacts.indexOf(contact);
        if (idx != -1)
            contacts.get(idx).getPhoneNo().addAll(contact.getPhoneNo());
        else
            contacts.add(contact);
    }
}
