/*
 * Synthesizes one instrument's sound as 16-bit-range samples and decodes the instrument's
 * parameters from a Buffer. decode must run before synthesize, because synthesize dereferences the
 * frequency, amplitude and filter envelopes and the filter that decode creates. synthesize runs up
 * to five oscillators shaped by the frequency and amplitude envelopes with optional vibrato and
 * tremolo, then applies pulse gating, echo and the filter in that order, and finally clamps each
 * sample. All instances share the static tables and scratch arrays, and the returned array is the
 * static buffer itself, so each call overwrites the previous result.
 */
package unnamed;

import java.util.Random;

import net.runelite.rs.api.RSInstrument;

public class SoundInstrument implements RSInstrument
{
    private static int[] phases;
    private static int[] audioBuffer;
    private static int[] volumes;
    private static int[] pitchSteps;
    private static int[] baseSteps;
    private static int[] delays;
    private static int[] noiseTable = new int[32768];
    private static int[] sineTable;
    int[] oscVolume;
    int[] oscPitch;
    int[] oscDelay;
    int reverbDelay;
    int reverbMix;
    SoundFilter filter;
    Envelope filterEnvelope;
    int loopEnd;
    int loopStart;
    Envelope frequencyEnvelope;
    Envelope amplitudeEnvelope;
    Envelope vibratoEnvelope;
    Envelope vibratoDepthEnvelope;
    Envelope tremoloEnvelope;
    Envelope tremoloDepthEnvelope;
    Envelope pulseEnvelope;
    Envelope pulseDutyEnvelope;

    /**
     * Defaults until decode runs: five silent oscillators, no echo delay and a full echo mix.
     */
    SoundInstrument()
    {
        oscVolume = new int[]{0, 0, 0, 0, 0};
        oscPitch = new int[]{0, 0, 0, 0, 0};
        oscDelay = new int[]{0, 0, 0, 0, 0};
        reverbDelay = 0;
        reverbMix = 100;
        loopEnd = 500;
        loopStart = 0;
    }

    static {
        Random random = new Random(0L);

        int i;
        for (i = 0; i < 32768; ++i) {
            // (nextInt() & 2) - 1 is always -1 or 1, and the fixed seed 0 makes the noise sequence
            // identical on every run.
            noiseTable[i] = (random.nextInt() & 2) - 1;
        }

        sineTable = new int[32768];

        for (i = 0; i < 32768; ++i) {
            // 32768 / 5215.1903 is about 2π, so the table holds exactly one sine cycle across its
            // 32768 entries, peaking at ±16384.
            sineTable[i] = (int) (Math.sin(i / 5215.1903D) * 16384.0D);
        }

        // Output scratch shared by every instance; the sampleCount passed to synthesize must not
        // exceed its 220500 entries.
        audioBuffer = new int[220500];
        // Per-oscillator scratch, one slot for each of the five oscillators, filled at the start
        // of synthesize for each active oscillator.
        phases = new int[5];
        delays = new int[5];
        volumes = new int[5];
        pitchSteps = new int[5];
        baseSteps = new int[5];
    }

    /**
     * Returns the static audioBuffer filled with sampleCount samples; durationMs only sets the
     * samples-per-millisecond ratio that turns envelope, delay and echo values into per-sample
     * steps.
     */
    final int[] synthesize(int sampleCount, int durationMs)
    {
        ArrayUtil.fill(audioBuffer, 0, sampleCount);
        // Durations under 10 return the zeroed buffer without touching any envelope.
        if (durationMs < 10) {
            return audioBuffer;
        } else {
            // For 22050 samples over 1000 ms this gives 22.05 samples per ms.
            double samplesPerMs = sampleCount / (double) durationMs;
            this.frequencyEnvelope.reset();
            this.amplitudeEnvelope.reset();
            int vibratoRange = 0;
            int vibratoBase = 0;
            int vibratoPhase = 0;
            if (this.vibratoEnvelope != null) {
                this.vibratoEnvelope.reset();
                this.vibratoDepthEnvelope.reset();
                // Phase steps are scaled so 32768 phase units make one table cycle; the envelope
                // value (16-bit) interpolates between start and end.
                vibratoRange = (int) ((this.vibratoEnvelope.end - this.vibratoEnvelope.start)
                        * 32.768D / samplesPerMs);
                // With 22.05 samples per ms, a start value of 440 gives a step of about 653 phase
                // units per sample, which is about 440 cycles of 32768 units per 1000 ms.
                vibratoBase = (int) (this.vibratoEnvelope.start * 32.768D / samplesPerMs);
            }

            int tremoloRange = 0;
            int tremoloBase = 0;
            int tremoloPhase = 0;
            if (this.tremoloEnvelope != null) {
                this.tremoloEnvelope.reset();
                this.tremoloDepthEnvelope.reset();
                tremoloRange = (int) ((this.tremoloEnvelope.end - this.tremoloEnvelope.start)
                        * 32.768D / samplesPerMs);
                tremoloBase = (int) (this.tremoloEnvelope.start * 32.768D / samplesPerMs);
            }

            int i;
            for (i = 0; i < 5; ++i) {
                // Only oscillators with a non-zero volume are set up or played, so stale scratch
                // values for silent ones are never read.
                if (this.oscVolume[i] != 0) {
                    phases[i] = 0;
                    delays[i] = (int) (this.oscDelay[i] * samplesPerMs);
                    // A volume of 100 maps to 16384, that is 1 << 14.
                    volumes[i] = (this.oscVolume[i] << 14) / 100;
                    // 1.0057929410678534 raised to 120 is 2, so each +120 of oscPitch doubles this
                    // oscillator's pitch step range.
                    pitchSteps[i] = (int) ((this.frequencyEnvelope.end - this.frequencyEnvelope.start) * 32.768D
                            * Math.pow(1.0057929410678534D, this.oscPitch[i]) / samplesPerMs);
                    baseSteps[i] = (int) (this.frequencyEnvelope.start * 32.768D / samplesPerMs);
                }
            }

            int value;
            for (i = 0; i < sampleCount; ++i) {
                // Each envelope advances once per sample, which is why all of them are reset above
                // before this loop.
                value = this.frequencyEnvelope.nextValue(sampleCount);
                int amplitude = this.amplitudeEnvelope.nextValue(sampleCount);
                int modulation;
                if (this.vibratoEnvelope != null) {
                    int vibratoRate = this.vibratoEnvelope.nextValue(sampleCount);
                    int vibratoDepth = this.vibratoDepthEnvelope.nextValue(sampleCount);
                    modulation = this.generateWaveform(vibratoPhase, vibratoDepth, this.vibratoEnvelope.shape)
                            >> 1;
                    vibratoPhase += (vibratoRate * vibratoRange >> 16) + vibratoBase;
                    // Vibrato offsets the frequency envelope value before it scales each
                    // oscillator's pitch step.
                    value += modulation;
                }

                if (this.tremoloEnvelope != null) {
                    int tremoloRate = this.tremoloEnvelope.nextValue(sampleCount);
                    int tremoloDepth = this.tremoloDepthEnvelope.nextValue(sampleCount);
                    modulation = this.generateWaveform(tremoloPhase, tremoloDepth, this.tremoloEnvelope.shape)
                            >> 1;
                    tremoloPhase += (tremoloRate * tremoloRange >> 16) + tremoloBase;
                    // Tremolo scales the amplitude by (32768 + modulation) / 32768, so a
                    // modulation of 16384 raises it by half.
                    amplitude = amplitude * ((1 << 15) + modulation) >> 15;
                }

                for (int osc = 0; osc < 5; ++osc) {
                    if (this.oscVolume[osc] != 0) {
                        // An oscillator's delay shifts where its samples land; samples pushed past
                        // the end are dropped and that oscillator's phase stops advancing.
                        int target = i + delays[osc];
                        if (target < sampleCount) {
                            audioBuffer[target] += this.generateWaveform(phases[osc],
                                    amplitude * volumes[osc] >> 15, this.frequencyEnvelope.shape);
                            // value × pitchSteps >> 16 moves the step between the start and end
                            // values; baseSteps supplies the start.
                            phases[osc] += (value * pitchSteps[osc] >> 16) + baseSteps[osc];
                        }
                    }
                }
            }

            // Gates the output on and off, with the gate lengths driven by the pulse envelopes
            if (this.pulseEnvelope != null) {
                this.pulseEnvelope.reset();
                this.pulseDutyEnvelope.reset();
                int counter = 0;
                int threshold = 0;
                // The output starts muted, so samples are silenced until the first threshold is
                // reached.
                int muted = 1;

                for (int j = 0; j < sampleCount; ++j) {
                    int pulseValue = this.pulseEnvelope.nextValue(sampleCount);
                    int dutyValue = this.pulseDutyEnvelope.nextValue(sampleCount);
                    // While muted the next gate length comes from the pulse envelope, while
                    // sounding from the duty envelope, both scaled into the pulse envelope's
                    // start-to-end range.
                    if (muted != 0) {
                        threshold = (pulseValue * (this.pulseEnvelope.end - this.pulseEnvelope.start)
                                >> 8) + this.pulseEnvelope.start;
                    } else {
                        threshold = (dutyValue * (this.pulseEnvelope.end - this.pulseEnvelope.start)
                                >> 8) + this.pulseEnvelope.start;
                    }

                    // The counter rises by 256 per sample, so a threshold of 2560 toggles muting
                    // after ten samples.
                    counter += 256;
                    if (counter >= threshold) {
                        counter = 0;
                        muted = muted == 0 ? 1 : 0;
                    }

                    if (muted != 0) {
                        audioBuffer[j] = 0;
                    }
                }
            }

            // Mixes a delayed copy of the signal back in as an echo
            if (this.reverbDelay > 0 && this.reverbMix > 0) {
                // Mixing in place from low to high index feeds already-echoed samples into later
                // ones, so the echo repeats; a reverbMix of 50 adds half of the sample one delay
                // earlier.
                int delay = (int) (this.reverbDelay * samplesPerMs);

                for (int j = delay; j < sampleCount; ++j) {
                    audioBuffer[j] += audioBuffer[j - delay] * this.reverbMix / 100;
                }
            }

            // Runs the filter, re-reading its orders from the filter envelope every 128 samples
            if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0) {
                this.filterEnvelope.reset();
                int envelopeValue = this.filterEnvelope.nextValue(sampleCount + 1);
                int forwardOrder = this.filter.computeOrder(0, envelopeValue / 65536.0F);
                int backwardOrder = this.filter.computeOrder(1, envelopeValue / 65536.0F);
                // The filter runs only when the buffer holds at least both orders together;
                // otherwise the signal passes through unfiltered.
                if (sampleCount >= forwardOrder + backwardOrder) {
                    int position = 0;
                    int limit = backwardOrder;
                    if (backwardOrder > sampleCount - forwardOrder) {
                        limit = sampleCount - forwardOrder;
                    }

                    filtering:
                    {
                        while (position < limit) {
                            // Each output at position uses inputs at position through position +
                            // forwardOrder and earlier outputs, so filtering in place never reads
                            // a sample already overwritten; the result is shifted earlier by
                            // forwardOrder samples.
                            int sample = (int) ((long) audioBuffer[position + forwardOrder]
                                    * SoundFilter.gain >> 16);

                            for (int k = 0; k < forwardOrder; ++k) {
                                sample += (int) ((long) audioBuffer[position + forwardOrder - 1 - k]
                                        * SoundFilter.coefficients[0][k] >> 16);
                            }

                            // During the first backwardOrder outputs only the outputs already
                            // produced can be fed back.
                            for (int k = 0; k < position; ++k) {
                                sample -= (int) ((long) audioBuffer[position - 1 - k]
                                        * SoundFilter.coefficients[1][k] >> 16);
                            }

                            audioBuffer[position] = sample;
                            envelopeValue = this.filterEnvelope.nextValue(sampleCount + 1);
                            ++position;
                        }

                        // After this warm-up the orders are recomputed from the latest envelope
                        // value at each 128-sample boundary.
                        limit = 128;

                        while (true) {
                            if (limit > sampleCount - forwardOrder) {
                                limit = sampleCount - forwardOrder;
                            }

                            while (position < limit) {
                                int sample = (int) ((long) audioBuffer[position + forwardOrder]
                                        * SoundFilter.gain >> 16);

                                int k;
                                for (k = 0; k < forwardOrder; ++k) {
                                    sample += (int) ((long) audioBuffer[position + forwardOrder - 1 - k]
                                            * SoundFilter.coefficients[0][k] >> 16);
                                }

                                for (k = 0; k < backwardOrder; ++k) {
                                    sample -= (int) ((long) audioBuffer[position - 1 - k]
                                            * SoundFilter.coefficients[1][k] >> 16);
                                }

                                audioBuffer[position] = sample;
                                envelopeValue = this.filterEnvelope.nextValue(sampleCount + 1);
                                ++position;
                            }

                            // In the last forwardOrder samples the gain term and any feed-forward
                            // tap that would read past the buffer end are skipped.
                            if (position >= sampleCount - forwardOrder) {
                                while (true) {
                                    if (position >= sampleCount) {
                                        break filtering;
                                    }

                                    int sample = 0;

                                    int k;
                                    // k starts where the tap index position + forwardOrder - 1 - k
                                    // first falls inside the buffer, at sampleCount - 1.
                                    for (k = position + forwardOrder - sampleCount; k < forwardOrder; ++k) {
                                        sample += (int) ((long) audioBuffer[position + forwardOrder - 1 - k]
                                                * SoundFilter.coefficients[0][k] >> 16);
                                    }

                                    for (k = 0; k < backwardOrder; ++k) {
                                        sample -= (int) ((long) audioBuffer[position - 1 - k]
                                                * SoundFilter.coefficients[1][k] >> 16);
                                    }

                                    audioBuffer[position] = sample;
                                    this.filterEnvelope.nextValue(sampleCount + 1);
                                    ++position;
                                }
                            }

                            forwardOrder = this.filter.computeOrder(0, envelopeValue / 65536.0F);
                            backwardOrder = this.filter.computeOrder(1, envelopeValue / 65536.0F);
                            limit += 128;
                        }
                    }
                }
            }

            // Clamps the output to the 16-bit sample range
            for (i = 0; i < sampleCount; ++i) {
                if (audioBuffer[i] < -32768) {
                    audioBuffer[i] = -32768;
                }

                if (audioBuffer[i] > 32767) {
                    audioBuffer[i] = 32767;
                }
            }

            return audioBuffer;
        }
    }

    /**
     * Phase is taken modulo 32768: type 1 is a square wave, 2 a sine from the table, 3 a sawtooth
     * rising from -amplitude toward +amplitude, and 4 noise holding each ±1 value for 2607 phase
     * units; any other type returns silence.
     */
    final int generateWaveform(int phase, int amplitude, int waveformType)
    {
        if (waveformType == 1) {
            return (phase & 32767) < 16384 ? amplitude : -amplitude;
        } else if (waveformType == 2) {
            return sineTable[phase & 32767] * amplitude >> 14;
        } else if (waveformType == 3) {
            return (amplitude * (phase & 32767) >> 14) - amplitude;
        } else {
            return waveformType == 4 ? amplitude * noiseTable[phase / 2607 & 32767] : 0;
        }
    }

    /**
     * Reads the frequency and amplitude envelopes, three optional envelope pairs, the oscillator
     * entries, echo values, loop bounds and the filter, in that fixed order, so a shift in any
     * field misreads everything after it.
     */
    final void decode(Buffer buffer)
    {
        this.frequencyEnvelope = new Envelope();
        this.frequencyEnvelope.decode(buffer);
        this.amplitudeEnvelope = new Envelope();
        this.amplitudeEnvelope.decode(buffer);
        // A non-zero byte marks an optional envelope pair; step back so the envelope reads it
        int flag = buffer.readUnsignedByte();
        if (flag != 0) {
            --buffer.position;
            this.vibratoEnvelope = new Envelope();
            this.vibratoEnvelope.decode(buffer);
            this.vibratoDepthEnvelope = new Envelope();
            this.vibratoDepthEnvelope.decode(buffer);
        }

        flag = buffer.readUnsignedByte();
        if (flag != 0) {
            --buffer.position;
            this.tremoloEnvelope = new Envelope();
            this.tremoloEnvelope.decode(buffer);
            this.tremoloDepthEnvelope = new Envelope();
            this.tremoloDepthEnvelope.decode(buffer);
        }

        flag = buffer.readUnsignedByte();
        if (flag != 0) {
            --buffer.position;
            this.pulseEnvelope = new Envelope();
            this.pulseEnvelope.decode(buffer);
            this.pulseDutyEnvelope = new Envelope();
            this.pulseDutyEnvelope.decode(buffer);
        }
        // Oscillator entries continue until a zero volume; each entry holds volume, signed pitch
        // and delay in that order.
        for (int i = 0; i < 10; ++i) {
            int volume = buffer.readSmart();
            if (volume == 0) {
                break;
            }

            this.oscVolume[i] = volume;
            this.oscPitch[i] = buffer.readSmartSigned();
            this.oscDelay[i] = buffer.readSmart();
        }

        this.reverbDelay = buffer.readSmart();
        this.reverbMix = buffer.readSmart();
        this.loopEnd = buffer.readUnsignedShort();
        this.loopStart = buffer.readUnsignedShort();
        this.filter = new SoundFilter();
        this.filterEnvelope = new Envelope();
        this.filter.decode(buffer, this.filterEnvelope);
    }
}
