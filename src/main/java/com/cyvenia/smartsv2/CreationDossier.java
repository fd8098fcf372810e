package com.cyvenia.smartsv2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.commons.net.ftp.FTPClient;

import java.io.IOException;

/**
 * First launch: creates the device's folder "/<id>" on the supplier's FTP server, with the same
 * settings, login and fallback from the first address to the second as RechercheFichier. An
 * existing folder counts as created. The licence row then records the folder and
 * TelechargementActivity opens; with no server a toast says so and the licence stays as it was.
 */
public class CreationDossier extends AsyncTask<String, String, Boolean> {

    private final Context context;
    private final String androidId;

    public CreationDossier(Context context, String androidId) {
        this.context = context;
        this.androidId = androidId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The second address is tried only when the first one cannot be reached.
        for (String serveur : new String[]{RechercheFichier.serveurInterne(), RechercheFichier.serveurExterne()}) {
            FTPClient client = new FTPClient();
            try {
                RechercheFichier.console("Création du dossier " + androidId + " sur " + serveur);
                client.connect(serveur, RechercheFichier.portFtp());
                client.login(RechercheFichier.utilisateurFtp(), RechercheFichier.motDePasseFtp());
                client.makeDirectory("/" + androidId);
                return client.changeWorkingDirectory("/" + androidId);
            } catch (IOException e) {
                RechercheFichier.console("Pas de serveur FTP sur " + serveur);
            } finally {
                try {
                    client.disconnect();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean dossierCree) {
        if (dossierCree) {
            BDD bdd = new BDD(context);
            bdd.open();
            Licence licence = bdd.getLicence();
            licence.setDossierExistant(true);
            bdd.updateLicence(0, licence);
            bdd.close();

            Intent intent = new Intent(context, TelechargementActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, RechercheFichier.MESSAGE_PAS_DE_RESEAU, Toast.LENGTH_LONG).show();
        }
    }
}
