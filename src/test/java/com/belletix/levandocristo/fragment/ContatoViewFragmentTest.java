/*
 * Tests the contact section, which builds an email from three fields and offers it through a
 * chooser. send fills the name, subject and message boxes, taps send and returns the next started
 * activity, or null if none was started. One test checks the chooser and the email it wraps,
 * including the all-empty case. The other checks the toast shown when no app can take the email.
 */
package com.belletix.levandocristo.fragment;

import static com.belletix.levandocristo.MainActivityTest.openSection;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belletix.levandocristo.MainActivity;
import com.belletix.levandocristo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContatoViewFragmentTest
{
	private static Intent send(MainActivity activity, String name, String subject, String message)
	{
		((EditText) activity.findViewById(R.id.editTextNome)).setText(name);
		((EditText) activity.findViewById(R.id.editTextSubject)).setText(subject);
		((EditText) activity.findViewById(R.id.editMessageBody)).setText(message);
		activity.findViewById(R.id.sendEmail).performClick();
		// getNextStartedActivity also removes the intent from the shadow's queue, so each call to
		// send sees only its own start.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sendComposesTheEmailInAChooser()
	{
		MainActivity activity = openSection(1);
		Intent chooser = send(activity, "Ana", "Horarios", "Qual o horario?");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Enviar email...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "contact@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is a fixed prefix plus the subject box, so an empty box leaves the prefix
		// with its trailing space.
		assertEquals("Contato via mobile - Horarios", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is Mensagem de, then the name, a newline and the message; Ana and Qual o
		// horario? give the two-line text.
		assertEquals("Mensagem de Ana\nQual o horario?", email.getStringExtra(Intent.EXTRA_TEXT));

		// With every field empty the prefixes still appear, and the send is not rejected.
		email = send(activity, "", "", "").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Contato via mobile - ", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Mensagem de \n", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutEmailClientAToastShows()
	{
		// checkActivities(true) makes startActivity throw when no activity resolves the intent,
		// which reproduces a device with no email client.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity activity = openSection(1);
		// Nothing was started, so the fragment handled that failure and showed the toast instead.
		assertNull(send(activity, "Ana", "Horarios", "Oi"));
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}
}
