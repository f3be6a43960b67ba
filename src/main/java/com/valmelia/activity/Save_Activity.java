/*
 * Reads every saved Person from PersonDao whenever the page resumes and lists their titles. A tap
 * opens that entry's url in WebActivity_SF.
 */
package com.valmelia.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Person;
import unnamed.PersonDao;

/**
 * My favourites: the pages saved from the share sheet; one opens in the browser when tapped.
 */
public class Save_Activity extends ListActivity {
    private List<Person> persons;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume picks up entries saved while the page was hidden; the DAO is
        // closed right after the read.
        PersonDao dao = new PersonDao(this);
        persons = dao.getAllPersons();
        dao.close();
        List<String> titles = new ArrayList<String>();
        for (Person person : persons) {
            titles.add(person.title);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // List positions match persons because the titles were built from it in the same order.
        startActivity(new Intent(this, WebActivity_SF.class).putExtra("url", persons.get(position).url));
    }
}
