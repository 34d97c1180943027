/*
 * A contact form: the send button builds an email intent from the name, subject and message fields
 * and offers it through a chooser. The fields are read at click time, so the intent carries their
 * current text.
 */
package com.belletix.levandocristo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belletix.levandocristo.R;

public class ContatoViewFragment extends Fragment
{
    private static final String ARG_SECTION_NUMBER = "section_number";
    private EditText name;
    private EditText messageClient;
    private EditText assunto;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ContatoViewFragment newInstance(int sectionNumber)
    {
        ContatoViewFragment fragment = new ContatoViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contato, container, false);

        name = (EditText)rootView.findViewById(R.id.editTextNome);
        assunto = (EditText)rootView.findViewById(R.id.editTextSubject);
        messageClient = (EditText)rootView.findViewById(R.id.editMessageBody);

        Button sendEmail = (Button) rootView.findViewById(R.id.sendEmail);
        sendEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // For a subject field of "Oi" the subject becomes "Contato via mobile - Oi"; the
                // body is "Mensagem de " plus the name, a newline and the message.
                String subject = "Contato via mobile - "+ assunto.getText().toString();
                String bodyMessage = "Mensagem de " + name.getText().toString() + "\n" +  messageClient.getText().toString();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle that MIME type.
                sendIntent.setType("message/rfc822");
                String[] to = { "contact@mail.example" };
                // EXTRA_EMAIL takes an array of recipient addresses, here a single fixed one.
                sendIntent.putExtra(Intent.EXTRA_EMAIL,to);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, bodyMessage);
                try
                {
                    // The chooser is shown on every send; if starting it throws
                    // ActivityNotFoundException, a toast is shown instead.
                    startActivity(Intent.createChooser(sendIntent, "Enviar email..."));
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(getActivity(),"No email client installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }
}
