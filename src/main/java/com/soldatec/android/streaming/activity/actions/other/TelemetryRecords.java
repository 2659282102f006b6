package com.soldatec.android.streaming.activity.actions.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.data.TelemetryRecord;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.TelemetryRecordsReportStatusData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// La classe TelemetryRecords implementa l'interfaccia INotificationListener. Implementare
// l'interfaccia significa che la classe TelemetryRecords ha la capacità di ascoltare 
// e ricevere notifiche. 
//
// In questo caso la classe si registra per ricevere la notifica sullo stato
// dell'invio dei report dei record.
public final class TelemetryRecords implements INotificationListener
{
	// inst (instance) e' un oggetto globale che tutti possono riusare per accedere a un
	// singleton vero e proprio, con controllo rigoroso dell'accesso.
	// Inoltre l'oggetto globale è dichiarato come volatile: questo garantisce che le modifiche
	// apportate da un thread siano immediatamente visibili agli altri.
    public static volatile TelemetryRecords inst;

    // Registra l'ascoltatore per lo stato dell'invio dei report
    public TelemetryRecords()
    {
        // The notification data is not read. Every status notification removes the first file from
        // filesToSend and starts sending the next one, so files go out one at a time in list
        // order.
        NotificationCenter.addListenerWithData( NotificationType.TelemetryRecordsReportStatus, TelemetryRecordsReportStatusData.class, this, data -> {
            // Report inviato: passa al prossimo file in elenco
            if ( filesToSend == null || filesToSend.isEmpty() ) return;
            filesToSend.remove( 0 );
            if ( filesToSend.size() > 0 )
            {
                // This clears every pending callback on the handler, including the two-hour and
                // thirty-second reposts of sendTelemetryRecordsRunnable. That is why
                // sendNextTelemetryRecordRunnable has to re-arm the two-hour cycle itself.
                sendTelemetryRecordsHandler.removeCallbacksAndMessages( null );
                sendTelemetryRecordsHandler.post( sendNextTelemetryRecordRunnable );
            }
        }, false );
    }
	
	// getInst() definisce il puntatore all'oggetto globale. "synchronized" gestisce l'accesso.
    public static synchronized TelemetryRecords getInst()
    {
		// verifica se inst e' null, ovvero che stiamo inizializzando per la prima volta. 
		// Se la condizione e' vera, crea una nuova istanza di TelemetryRecords e lo assegna a inst.
        if ( inst == null )
		{
			// Each construction registers a new listener, and the constructor is public, so every
			// extra instance also reacts to report notifications.
			inst = new TelemetryRecords();
		}	
        return inst;
    }

    // handler e' lo strumento standard dello sviluppo Android per eseguire compiti in ritardo.
	// e' associato a un thread che gestisce i processi su di esso.
	// Questi Handler manageranno tre azioni, programmate in precedenza.
    public static final Handler sendTelemetryRecordsHandler = new Handler();
	/**
	 * A no-argument Handler binds to the Looper of the thread that initializes this class, and
	 * that thread needs a Looper.
	 */
	public static final Handler storeActionHandler = new Handler();	
	public static final Handler updatingActionHandler = new Handler();
	
    public static boolean telemetryRecordsInitialized = false;

    /**
     * Returns the first day of the current month at 00:00:00, or null when month counting is
     * disabled. MILLISECOND is reset too, so every call in the same month gives the same value.
     */
    public static Date getTelemetryRecordDate()
    {
        ClientConfigSettings clientSettings = ClientConfigSettings.getInstance();
        if ( !clientSettings.telemetryRecordsStoreCountInMonth ) return null;
        Calendar c = Calendar.getInstance();
        c.set( Calendar.DAY_OF_MONTH, 1 );      // Giorno 1
        c.set( Calendar.HOUR_OF_DAY, 0 );       // Ora 0 
        c.set( Calendar.MINUTE, 0 );            // Minuto 0 
        c.set( Calendar.SECOND, 0 );            // Secondo 0
        c.set( Calendar.MILLISECOND, 0 );       // Millisecondo 0
        return c.getTime();
    }


    /**
     * Returns the exact current time, or null when exact dates are disabled.
     */
    public static Date getTelemetryRecordTimestamp()
    {
        ClientConfigSettings clientSettings = ClientConfigSettings.getInstance();
        if ( !clientSettings.telemetryRecordsStoreDateExact ) return null;
        return Calendar.getInstance().getTime();
    }

    
	// Activity usata per accedere alla cartella dei record e alle preferenze
    public Activity activity;

	// Retainer richiesto da INotificationListener
    public final Retainer retainer = new Retainer( 2 );

	// Valori iniziali. 
	// outputStream: flusso di bytes in uscita verso il file dei record corrente.
	// reportCount: numero di record scritti nel file corrente.
    public FileOutputStream outputStream = null;
    public int reportCount = 0;

	public TelemetryRecord storeVodOrCatchupStartedActionRecord = null;
    // Registra l'azione di avvio VOD o catchup memorizzata
    public final Runnable storeVodOrCatchupStartedRunnable = () -> {
        // The field is read when the Runnable runs, not when it is posted, so a later assignment
        // replaces the record that gets stored.
        TelemetryRecord startActionRecord = storeVodOrCatchupStartedActionRecord;
        storeAction( startActionRecord );
    };

	public TelemetryRecord storeStartActionRecord = null;
    public TelemetryRecord storeEndActionRecord = null;

    // File in attesa di invio
	public ArrayList<File> filesToSend = null;

    // Invia periodicamente al server i file con i record salvati.
    public final Runnable sendTelemetryRecordsRunnable = new Runnable() {
        @Override
        public void run() {
            // Prendi tutti i file presenti nella cartella dei record e invia il primo al server.
            // I file vuoti o piu' vecchi di tre mesi vengono cancellati.
            
			// 7200000 millisecondi  =  2 ore,  600000 millisecondi =  10 min,  300000 millisecondi  = 5 min
			sendTelemetryRecordsHandler.postDelayed( sendTelemetryRecordsRunnable, 7200000 );

            // Prendi dalla cartella TelemetryRecords tutti i file di cui e' composta
            File[] files = activity.getDir( "TelemetryRecords", Context.MODE_PRIVATE ).listFiles();
            if ( files == null || files.length == 0 ) return;
            Arrays.sort( files, ( file1, file2 ) -> file1.getName().compareTo( file2.getName() ) ); 
            Calendar now = Calendar.getInstance();   // prendi l'ora attuale

            // Chiudi l'ultimo file utilizzato
            saveTelemetryRecordsToTelemetryRecordFile( "createNewTelemetryRecordFile" );

            // Crea l'elenco dei file da inviare
            filesToSend = new ArrayList<>();
            // Inserisci nell'elenco la lista dei file globali da inviare
            filesToSend.addAll( Arrays.asList( files ) );

            // Tre mesi fa
            Calendar threeMonthsBefore = Calendar.getInstance();
            // Files that are empty or were last modified more than three months ago are deleted
            // from disk and removed from the list.
            threeMonthsBefore.add( Calendar.MONTH, -3 );
            // Limite temporale in millisecondi
            long threeMonthsBefore_timeInMillis = threeMonthsBefore.getTimeInMillis();

            // Controlla se i file sono recenti a meno di tre mesi di tempo.
            for ( int i = filesToSend.size(); i > 0; i-- )
            {
                String s = filesToSend.get( i-1 ).getAbsolutePath();                
                File f = new File( s );
                // Se sono vuoti o troppo vecchi vanno cancellati
				if ( f.length() == 0 || f.lastModified() < threeMonthsBefore_timeInMillis )
                {
                    filesToSend.get( i-1 ).delete();
                    filesToSend.remove( i-1 );
                }
            }
            
			// Se c'e' almeno un file da inviare
			if ( filesToSend.size() > 0 )
            {
                try
                {
                    // Only the head of the list is sent here; the listener sends the rest. On a
                    // false return, all pending callbacks are cleared, including the two-hour
                    // repost, and the whole scan runs again in thirty seconds.
                    if ( !DataStore.getInst().sendTelemetryRecords( activity, filesToSend.get( 0 ).getAbsolutePath() ) )
                    {
                        Log.e( "TelemetryRecords", "Error calling sendTelemetryRecords" );
                        // Retry
                        sendTelemetryRecordsHandler.removeCallbacksAndMessages( null );
                        // 30 secondi di ritardo
                        sendTelemetryRecordsHandler.postDelayed( sendTelemetryRecordsRunnable, 30000 );
                    }
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                    // No thirty-second retry happens after an IOException; only the two-hour
                    // repost remains.
                    return;
                }
            }
        }
    };

    // Invia il primo file rimasto nell'elenco dei file da inviare.
    public final Runnable sendNextTelemetryRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // This re-arms the two-hour scan that the listener cleared. filesToSend is non-empty
            // here, because the listener posts this Runnable only when at least one file remains.
            sendTelemetryRecordsHandler.postDelayed( sendTelemetryRecordsRunnable, 7200000 );
            try {
                if ( !DataStore.getInst().sendTelemetryRecords( activity, filesToSend.get( 0 ).getAbsolutePath() ) ) {
                    Log.e( "TelemetryRecords", "Error calling sendTelemetryRecords" );
                    // Retry
                    sendTelemetryRecordsHandler.removeCallbacksAndMessages( null );
                    sendTelemetryRecordsHandler.postDelayed( sendTelemetryRecordsRunnable, 30000 );
                }
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
    };

    // Azioni di salvataggio sullo storico dei dati
    public final Runnable storeSwitchedToServiceRunnable = new Runnable() {
        @Override
        public void run() {
            // Action code 1 marks a service switch; the start and end records are saved next to
            // it.
            DataStore.getInst().saveLastTelemetryRecordsActionToDisk( activity, 1 );
            DataStore.getInst().saveLastStartTelemetryRecordsReportToDisk( activity, storeStartActionRecord.toJson().toString() );
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            // The end record is refreshed and saved every 600000 ms (ten minutes). A record
            // recovered from disk after the app stops can therefore lag the real end by up to ten
            // minutes.
            updatingActionHandler.postDelayed( updateSwitchedToServiceRunnable, 600000 );
        }
    };
    // Azioni di salvataggio sullo storico dei dati
    public final Runnable updateSwitchedToServiceRunnable = new Runnable() {
        @Override
        public void run() {
            storeEndActionRecord.date = getTelemetryRecordDate();
            storeEndActionRecord.timestamp = getTelemetryRecordTimestamp();
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            updatingActionHandler.postDelayed( updateSwitchedToServiceRunnable, 600000 );
        }
    };

    // Azioni di salvataggio sullo storico dei dati
    public final Runnable storeSwitchedToStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // Action code 2 marks a stream switch.
            DataStore.getInst().saveLastTelemetryRecordsActionToDisk( activity, 2 );
            DataStore.getInst().saveLastStartTelemetryRecordsReportToDisk( activity, storeStartActionRecord.toJson().toString() );
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            updatingActionHandler.postDelayed( updateSwitchedToStreamRunnable, 600000 );
        }
    };
    // Azioni di salvataggio sullo storico dei dati
    public final Runnable updateSwitchedToStreamRunnable = new Runnable() {
        @Override
        public void run() {
            storeEndActionRecord.date = getTelemetryRecordDate();
            storeEndActionRecord.timestamp = getTelemetryRecordTimestamp();
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            updatingActionHandler.postDelayed( updateSwitchedToStreamRunnable, 600000 );
        }
    };

    // Azioni di salvataggio sullo storico dei dati
    public final Runnable storeAppOpenedRunnable = new Runnable() {
        @Override
        public void run() {
            // Action code 3 marks an opened app.
            DataStore.getInst().saveLastTelemetryRecordsActionToDisk( activity, 3 );
            DataStore.getInst().saveLastStartTelemetryRecordsReportToDisk( activity, storeStartActionRecord.toJson().toString() );
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            updatingActionHandler.postDelayed( updateAppOpenedRunnable, 600000 );
        }
    };
    // Azioni di salvataggio sullo storico dei dati
    public final Runnable updateAppOpenedRunnable = new Runnable() {
        @Override
        public void run() {
            storeEndActionRecord.date = getTelemetryRecordDate();
            storeEndActionRecord.timestamp = getTelemetryRecordTimestamp();
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, storeEndActionRecord.toJson().toString() );
            updatingActionHandler.postDelayed( updateAppOpenedRunnable, 600000 );
        }
    };

    // Crea il file con i log relativi alla telemetria
    public final FileOutputStream createTelemetryRecordFile()
    {
		// Recupera la cartella dei file dei record
        File f = null;
		// Returns null when the directory cannot be listed or the file cannot be opened. Callers
		// must handle null.
		FileOutputStream fos = null;		
        f = activity.getDir("TelemetryRecords", Context.MODE_PRIVATE);
        String s = "";
        // Elenca i vari file di cui e' composto il log dei record 
        File[] files = f.listFiles();
        if (files == null)
        {
            return null;
        }
        // Ordina i file e usa il numero successivo all'ultimo
        int fileCount = 1;
        if (files.length != 0)
        {
            Arrays.sort(files, new Comparator<File>()
            {
                @Override
                public int compare(File file1, File file2)
                {
                    return Integer.compare(Integer.parseInt(file1.getName()), Integer.parseInt(file2.getName()));
                }
            });

            // Every file in the directory must have a plain integer name, otherwise parseInt
            // throws NumberFormatException. Numbering starts at 1 in an empty directory.
            fileCount = Integer.parseInt(files[files.length-1].getName())+1;
        }
		// Nel blocco try/catch mette su file tutto questo controllo
		try {
			// Prendi tutto il percorso in cui si trova il file
            s = f.getPath() + "/" + fileCount;
			// Creane uno nuovo a partire dall'ultima scrittura disponibile
            fos = new FileOutputStream(s);
        }
        // Ci potrebbero essere problemi a trovare il file specificato
		catch (FileNotFoundException e)
        {
            // Messaggio di errore per l'identificazione del file
			Log.e("TelemetryRecords", "Error FileNotFoundException");
            e.printStackTrace();
            return null;
        }		
		return fos;
	}

	// Alla distruzione dell'oggetto rimuovi tutti i riferimenti agli ascoltatori di notifiche
    // associati con questa oggetto.
	@Override
	public final void finalize() throws Throwable
	{
		NotificationType.removeListenerFromAllTypes(this);
		super.finalize();
	}
	
	// Restituisce il campo retainer
    @Override
	public final Retainer getRetainer()
	{
		return retainer;
	}

	// Metodo che salva i dati dei report dei record in un file sul disco.
    public final synchronized void saveTelemetryRecordsToTelemetryRecordFile( String s )
    {
        // This string is a command, not a record. It closes the current file and opens a new one,
        // and nothing is written.
        if ( "createNewTelemetryRecordFile".equals( s ) )
        {
            if ( outputStream != null ) { try { outputStream.close(); } catch ( IOException e ) {} }
            outputStream = createTelemetryRecordFile();
            reportCount = 0;
            return;
        }
        if ( outputStream == null )
        {
            outputStream = createTelemetryRecordFile();
            reportCount = 0;
            // If the file could not be opened, the record is lost. The next call tries to open a
            // file again.
            if ( outputStream == null ) return;
        }
        // Se contiene gia' 100 righe o piu', chiudilo e apri un file nuovo
		else if ( reportCount > 99 ) 
        { 
            try { outputStream.close(); } catch ( IOException e ) {} 
            outputStream = createTelemetryRecordFile();
            reportCount = 0;
            if ( outputStream == null ) return;
        }
        try 
        { 
            outputStream.write( s.getBytes() );
            // Byte 10 is a newline, so every record takes exactly one line. Write errors are
            // ignored and do not increase reportCount.
            outputStream.write( 10 );  
            reportCount++;
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Pending posted Runnables carry what 0, so hasMessages(0) tells whether a store or update is
     * still scheduled. If the five-minute store delay has not passed yet, the action was never
     * saved, and it is dropped without writing anything. If only the ten-minute update cycle is
     * running, that cycle is stopped and the in-memory start/end pair is written. If neither is
     * pending, nothing happens.
     */
    public final void stopAndStoreCurrentActions()
    {
        if ( storeActionHandler.hasMessages( 0 ) )
        {
            storeActionHandler.removeCallbacksAndMessages( null );
            updatingActionHandler.removeCallbacksAndMessages( null );
            return;
        }
        if ( !updatingActionHandler.hasMessages( 0 ) )
        {
            return;
        }
        updatingActionHandler.removeCallbacksAndMessages( null );
        storeLastActionsFromMemory();
    }

    public final void storeAction( TelemetryRecord telemetryRecord )
    {
        // Records arriving before telemetryRecordsInitialized is set are dropped, not queued.
        if ( !telemetryRecordsInitialized ) return;
        // Salva il file delle azioni
        saveTelemetryRecordsToTelemetryRecordFile( telemetryRecord.toJson().toString() );
    }       

    
    /**
     * Action ids 9 (start) and 10 (end) carry the same appId/appName payload in two separate
     * objects. The records are kept in memory and saved only after 300000 ms (five minutes); a
     * newer action started earlier discards them.
     */
    public final synchronized void storeAppOpenedAction( long appId, String appName )
    {
        if ( !telemetryRecordsInitialized ) return;
        // This must run before the fields are overwritten, so that the previous action's records
        // are written first.
        stopAndStoreCurrentActions();
        JSONObject infoActionOnType = new JSONObject();
        try 
        {
            infoActionOnType.put( "appId", appId );
            infoActionOnType.put( "appName", appName );
        }
        catch ( JSONException e )
        {
            return;
        }
        TelemetryRecord startActionRecord = new TelemetryRecord();
        startActionRecord.load( ClientConfigSettings.getInstance().telemetryRecordsAnonymized, TelemetryRecords.getTelemetryRecordDate(), TelemetryRecords.getTelemetryRecordTimestamp(), 9, infoActionOnType.toString() );
        storeStartActionRecord = startActionRecord;
        JSONObject infoActionOnType2 = new JSONObject();
        try 
        {
            infoActionOnType2.put( "appId", appId );
            infoActionOnType2.put( "appName", appName );
        }
        catch ( JSONException e )
        {
            return;
        }
        TelemetryRecord endActionRecord = new TelemetryRecord();
        endActionRecord.load( ClientConfigSettings.getInstance().telemetryRecordsAnonymized, TelemetryRecords.getTelemetryRecordDate(), TelemetryRecords.getTelemetryRecordTimestamp(), 10, infoActionOnType2.toString() );
        storeEndActionRecord = endActionRecord;
        storeActionHandler.postDelayed( storeAppOpenedRunnable, 300000 );
    }
    

    // Recupera dal disco l'ultima azione in corso e la salva nel file dei record
    public final void storeLastActionsFromDisk()
    {
        String lastStartTelemetryReportString;
        String lastEndTelemetryReportString;
        
        // Leggi dalle preferenze l'ultima azione salvata
        SharedPreferences sharedPreferences = activity.getSharedPreferences( "preferences", Context.MODE_PRIVATE );
        if ( sharedPreferences == null )
        {
            Log.e( "DataStore", "Shared preferences are null. Can't load services" );
            return;
        }
        // 0 is the value written when the saved action is cleared; -1 is also treated as no
        // pending action.
        int lastAction = sharedPreferences.getInt( "lastTelemetryRecordsAction", 0 );
        // Nessuna azione salvata: esci
        if ( lastAction == 0 || lastAction == -1 ) return;
        lastStartTelemetryReportString = sharedPreferences.getString( "lastStartTelemetryRecordsReport", "" );
        lastEndTelemetryReportString = sharedPreferences.getString( "lastEndTelemetryRecordsReport", "" );
        // Carica da disco l'azione iniziale
        try 
        {
            JSONObject jsonObject = new JSONObject( lastStartTelemetryReportString );
            TelemetryRecord startActionRecord = new TelemetryRecord();
            startActionRecord.load( jsonObject );
            // Carica da disco l'azione finale
            JSONObject jsonObject2 = new JSONObject( lastEndTelemetryReportString );
            TelemetryRecord endActionRecord = new TelemetryRecord();
            endActionRecord.load( jsonObject2 );
            // Fornisci le telemetrie in secondi
            long telemetryDuration = ( endActionRecord.timestamp.getTime() - startActionRecord.timestamp.getTime() );
            if ( telemetryDuration > 1000 )
            {
                telemetryDuration = (long)( telemetryDuration / 1000 );
            }
            else
            {
                telemetryDuration = 0;
            }
            // Aggiungi la durata ai dati dell'azione finale
            JSONObject jsonObject3 = new JSONObject( endActionRecord.data );
            jsonObject3.put( "duration", telemetryDuration );
            endActionRecord.data = jsonObject3.toString();
            // Salva tutto il report e la corrente azione finale
            saveTelemetryRecordsToTelemetryRecordFile( lastStartTelemetryReportString );
            saveTelemetryRecordsToTelemetryRecordFile( endActionRecord.toJson().toString() );
            // Pulisci gli ultimi record
            DataStore.getInst().saveLastTelemetryRecordsActionToDisk( activity, 0 );
            DataStore.getInst().saveLastStartTelemetryRecordsReportToDisk( activity, null );
            DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, null );
        } 
        catch ( JSONException e1 ) {}
    }

    // Salva gli ultimi report correnti
    public final void storeLastActionsFromMemory()
    {
        // Viewing time is updated only for action 6 (service) and 8 (stream), and only when the id
        // resolves to a uniqueId above 0. A missing duration counts as 0, and a non-numeric id
        // looks up -1.
        long uniqueId = -1;

        // Aggiorna la durata di visualizzazione del servizio
        if ( storeEndActionRecord.actionId == 6 )
        {
            String serviceIdString = "";
            long duration = 0;
            try {
                JSONObject jsonObject = new JSONObject( storeEndActionRecord.data );
                serviceIdString = jsonObject.optString( "serviceId" );
                duration = jsonObject.optLong( "duration" );
            } catch ( JSONException e ) { e.printStackTrace(); }
            if ( serviceIdString != null && !serviceIdString.equals( "" ) )
            {
                int serviceId = -1;
                try
                {
                    serviceId = Integer.parseInt( serviceIdString );
                } 
                catch ( NumberFormatException e ) {}
                Service service = DataStore.getInst().getService( serviceId );
                if ( service != null )
                {
                    uniqueId = service.getUniqueId();
                }
            }
            if ( uniqueId > 0 )
            {
                DataStore.getInst().updateStreamOrServiceViewed( activity, uniqueId, duration );
            }
        }
        // Aggiorna la durata di visualizzazione dello stream
        else if ( storeEndActionRecord.actionId == 8 )
        {
            String streamIdString = "";
            long duration = 0;
            try {
                JSONObject jsonObject = new JSONObject( storeEndActionRecord.data );
                streamIdString = jsonObject.optString( "streamId" );
                duration = jsonObject.optLong( "duration" );
            } catch ( JSONException e ) { e.printStackTrace(); }
            if ( streamIdString != null && !streamIdString.equals( "" ) )
            {
                int streamId = -1;
                try
                {
                    streamId = Integer.parseInt( streamIdString );
                } 
                catch ( NumberFormatException e ) {}
                Stream stream = DataStore.getInst().getStream( streamId );
                if ( stream != null )
                {
                    uniqueId = stream.getUniqueId();
                }
            }
            if ( uniqueId > 0 )
            {
                DataStore.getInst().updateStreamOrServiceViewed( activity, uniqueId, duration );
            }
        }

        // Viewing stats above are updated even before initialization. Clearing the disk copy and
        // writing the records happen only after it.
        if ( !telemetryRecordsInitialized ) return;
        // Pulisci le ultime azioni salvate su disco
        DataStore.getInst().saveLastTelemetryRecordsActionToDisk( activity, 0 );
        DataStore.getInst().saveLastStartTelemetryRecordsReportToDisk( activity, null );
        DataStore.getInst().saveLastEndTelemetryRecordsReportToDisk( activity, null );
        // Salva il report e la corrente azione finale
        saveTelemetryRecordsToTelemetryRecordFile( storeStartActionRecord.toJson().toString() );
        saveTelemetryRecordsToTelemetryRecordFile( storeEndActionRecord.toJson().toString() );
    }
}
