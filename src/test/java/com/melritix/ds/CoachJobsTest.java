/*
 * Checks the coach screens against the seeded server. It covers the student's coach list on each
 * pager page, a coach's page opened with a CoachEntity extra, and the adapter's pass-rate text
 * computed without any server. It also deletes one of a student's comments. Expected names and the
 * phone number are read through row(), so they follow the seed data instead of being copied into
 * the test.
 */
package com.melritix.ds;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melritix.ds.acitivity.CoachActivity;
import com.melritix.ds.acitivity.CoachManagerActivity;
import com.melritix.ds.acitivity.CommentManagerActivity;
import com.melritix.ds.adapter.CoachAdapter;
import com.melritix.ds.model.CoachEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Jobs 16-18: the student's coaches, a coach's page and the student's comments. */
public class CoachJobsTest extends AppTest {

    @Test
    public void job16_myCoachesShowsTheSubjectTwoAndThreeCoach() {
        login("s1");
        CoachManagerActivity activity = start(CoachManagerActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        // Page 0 is expected to list c1 and page 1 to list c3.
        String[] coaches = {"c1", "c3"};
        for (int i = 0; i < 2; i++) {
            // instantiateItem hands back the fragment for page i, whose view holds that page's
            // list.
            RecyclerView list = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
                    .findViewById(R.id.recyclerView);
            // The list waits for its single item, then frames() lays it out. Without that layout
            // pass getChildAt(0) could be null.
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            frames();
            assertEquals(row("coaches", coaches[i]).getString("name"),
                    ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        }
    }

    @Test
    public void job17_coachPageShowsDescriptionCommentsAndCalls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachActivity.class)
                .putExtra("coachEntity", entity("coaches", "c1", CoachEntity.class));
        CoachActivity activity = start(CoachActivity.class, intent);
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> comments.getAdapter() != null);
        // Coach c1 has two comments in the seed data.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("科目二教练，驾龄6年，耐心细致。", text(activity, R.id.des).trim());
        assertEquals("通过率:93%", text(activity, R.id.passRate));
        click(activity, R.id.tel);
        // Tapping the phone field fires a tel: intent with the coach's number. nextStarted reads
        // that intent without launching anything.
        assertEquals("tel:" + row("coaches", "c1").getString("phone"), nextStarted(activity).getDataString());
    }

    @Test
    public void passRateIsOneHundredForEqualCountsElseTruncated() {
        // same keeps its default counts, which the test expects to count as equal and show 100%.
        // part passes 7 of 9, which is 77.8%, and is expected to show 77.
        CoachEntity same = new CoachEntity();
        CoachEntity part = new CoachEntity();
        part.setVolume(9);
        part.setOnePass(7);
        CoachAdapter adapter = new CoachAdapter();
        adapter.setCoachEntities(Arrays.asList(same, part));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] rates = {"通过率:100%", "通过率:77%"};
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound directly against a plain FrameLayout parent, with no
            // RecyclerView or activity involved.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(rates[i], ((TextView) holder.itemView.findViewById(R.id.passRate)).getText().toString());
        }
    }

    @Test
    public void job18_myCommentsListsAndDeletes() {
        login("s7");
        CommentManagerActivity activity = start(CommentManagerActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Student s7 has two comments in the seed data.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        frames();
        click(list.getChildAt(0).findViewById(R.id.del));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The table drops to 6 rows, which shows the delete reached the server and not only the
        // list.
        assertEquals(6, server.table("comments").size());
    }
}
