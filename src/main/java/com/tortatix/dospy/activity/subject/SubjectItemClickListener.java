/*
 * Opens SubjectDetailActivity for a tapped thread in the subject list and passes the Subject as
 * the "subject" extra. First it records the thread's tid as clicked in AppPreferences. Afterwards
 * it notifies the adapter, so that row is redrawn with the clicked title colour.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.Subject;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectListFragment fragment;

    SubjectItemClickListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List row positions run one ahead of adapter indices, so tapping row 1 opens subject 0.
        Subject subject = fragment.adapter.getSubjectAt(position - 1);

        if (!AppPreferences.getInstance(fragment.getActivity()).containsClickSubject(subject.getTid())) {
            AppPreferences.getInstance(fragment.getActivity()).addClickSubject(subject.getTid());
        }

        Intent intent = new Intent(fragment.getActivity(), SubjectDetailActivity.class);
        intent.putExtra("subject", subject);
        fragment.startActivity(intent);

        fragment.adapter.notifyDataSetChanged();
    }
}
