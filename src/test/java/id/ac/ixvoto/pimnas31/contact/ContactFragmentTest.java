/*
 * Opens the Contact tab of MainActivity on the seeded database and checks the list, its search
 * filter and the dialog each row opens. setUp selects the tab through the BottomNavigationView and
 * takes the ContactFragment from the home fragment's child manager. It idles after each step so
 * database callbacks and fragment transactions have run. Started activities are read from
 * Robolectric's shadow queue.
 */
package id.ac.ixvoto.pimnas31.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import id.ac.ixvoto.pimnas31.HomeFragment;
import id.ac.ixvoto.pimnas31.MainActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    MainActivity activity;
    ContactFragment contacts;

    @Before
    public void setUp() {
        TestDb.seed();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_home)).setSelectedItemId(R.id.b_nav_contact);
        TestDb.idle();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        contacts = (ContactFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container_home);
    }

    private String name(int position) {
        RecyclerView list = contacts.contactRecycler;
        // Works only for a bound row; a position that is not laid out gives a null holder.
        return ((ContactFragment.ViewHolder) list.findViewHolderForAdapterPosition(position)).name.getText().toString();
    }

    // Empties the started-activity queue and returns the last intent in it.
    private Intent lastStarted() {
        // Draining the queue makes each call see only intents started since the previous call. It
        // returns null when nothing was started.
        Intent last = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    @Test
    public void searchFiltersByNameFromThreeLetters() {
        assertEquals(2, contacts.contactRecycler.getAdapter().getItemCount());
        assertEquals("Andi Panitia", name(0));
        assertEquals("Bella Medis", name(1));

        // The view only reports typing while its search bar has focus.
        contacts.fsvSearchContact.setSearchFocused(true);
        TestDb.idle();
        // "MED" matches one name despite the case difference, while the two-letter "me" filters
        // nothing and both rows return. So filtering starts at three letters and ignores case.
        contacts.fsvSearchContact.setSearchText("MED");
        TestDb.idle();
        assertEquals(1, contacts.contactRecycler.getAdapter().getItemCount());
        assertEquals("Bella Medis", name(0));
        contacts.fsvSearchContact.setSearchText("me");
        TestDb.idle();
        assertEquals(2, contacts.contactRecycler.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensDialogSendingWhatsAppSmsAndCall() {
        // CALL_PHONE is asked through Dexter's activity when the tab opens.
        assertEquals("com.karumi.dexter.DexterActivity", lastStarted().getComponent().getClassName());

        ((ContactFragment.ViewHolder) contacts.contactRecycler.findViewHolderForAdapterPosition(1)).cvButKontak.performClick();
        // This is the dialog built for row 1, the second contact.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.contact_message).performClick();
        Intent whatsApp = lastStarted();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The WhatsApp link carries the number without its leading plus sign, while the SMS
        // address and the tel: URI below keep it.
        assertEquals("https://api.whatsapp.com/send?phone=6289876543210", whatsApp.getDataString());

        dialog.findViewById(R.id.contact_sms).performClick();
        Intent sms = lastStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS intent is a VIEW with this MIME type and the number in the "address" extra.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("+6289876543210", sms.getStringExtra("address"));

        // Until CALL_PHONE is granted a tap places no call.
        dialog.findViewById(R.id.contact_telp).performClick();
        Intent asked = lastStarted();
        // Without the permission, the tap may start nothing or only a permission request, so
        // either a null or a non-call intent passes.
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        // Granting on the shadow application makes later permission checks in the app succeed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.contact_telp).performClick();
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6289876543210", call.getDataString());
    }
}
