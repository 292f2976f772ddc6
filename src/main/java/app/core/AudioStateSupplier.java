/*
 * Provides an AudioState snapshot asynchronously. load() submits a task to the scheduler. When
 * that task runs, it reads the audio mode, whether music is playing, the speakerphone state, the
 * music and ring stream volumes and the ringer mode from the system AudioManager. It also reads
 * the app volume and mute flag from AdsRuntime's volume settings. Values are read when the task
 * runs, not when load() is called, and each load() reads them afresh.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.Callable;

public final class AudioStateSupplier implements DependencyProvider<AudioState> {
    public final TaskScheduler scheduler;
    public final Context context;

    public AudioStateSupplier(TaskScheduler scheduler, Context context) {
        this.scheduler = scheduler;
        this.context = context;
    }

    @Override
    public final ListenableResult<AudioState> load() {
        return this.scheduler.submit(new Callable<AudioState>() {
            @Override
            public final AudioState call() {
                AudioStateSupplier audioStateSupplier = AudioStateSupplier.this;
                // "audio" is the value of Context.AUDIO_SERVICE, which is why the returned service
                // can be cast to AudioManager.
                AudioManager audioManager = (AudioManager) audioStateSupplier.context.getSystemService("audio");
                int mode = audioManager.getMode();
                boolean isMusicActive = audioManager.isMusicActive();
                boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
                // Stream 3 is the music stream, stream 2 the ring stream.
                int streamVolume = audioManager.getStreamVolume(3);
                int ringerMode = audioManager.getRingerMode();
                int streamVolume2 = audioManager.getStreamVolume(2);
                float appVolume = AdsRuntime.getVolumeSettings().getAppVolume();
                boolean appMuted = AdsRuntime.getVolumeSettings().isAppMuted();
                return new AudioState(mode, isMusicActive, isSpeakerphoneOn, streamVolume, ringerMode, streamVolume2, appVolume, appMuted);
            }
        });
    }
}
