package com.mitevik.shooter;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final public class EglConfigChooser
		implements GLSurfaceView.EGLConfigChooser {

	private int[] valueBuffer;
	protected int[] specs;
	protected int specsSize;
	protected int[] configSpec;
			
	public EglConfigChooser() {
		super();
		this.valueBuffer = new int[1];
		this.specs = new int[4 * 8];
		this.specsSize = 0;
		this.configSpec = new int[8 * 2 + 1];
		this.configSpec[0] = EGL10.EGL_RED_SIZE;
		this.configSpec[2] = EGL10.EGL_GREEN_SIZE;
		this.configSpec[4] = EGL10.EGL_BLUE_SIZE;
		this.configSpec[6] = EGL10.EGL_ALPHA_SIZE;
		this.configSpec[8] = EGL10.EGL_DEPTH_SIZE;
		this.configSpec[10] = EGL10.EGL_STENCIL_SIZE;
		this.configSpec[12] = EGL10.EGL_SAMPLE_BUFFERS;
		this.configSpec[14] = EGL10.EGL_SAMPLES;
		this.configSpec[16] = EGL10.EGL_NONE;
	}

	private EGLConfig findClosestConfig(EGL10 egl, EGLDisplay display, int[] configSpecs, EGLConfig[] configs) {
		int config = 0;
		
		EGLConfig closestConfig = null;
		int minScore = 1000;
		int[] currentSpecs = new int[16];
		int score = 0;
		int size;
		
		// Keep track of the best EGLConfig 
		// and when a device supports a value we requested store the value 
		// we used.
		System.arraycopy(configSpecs, 0, currentSpecs, 0, 16);

		for (EGLConfig currentConfig : configs) {
			score = 0;
			for (config = 0; config < 8; ++config) {
				if (egl.eglGetConfigAttrib(display, currentConfig, configSpecs[config * 2], valueBuffer)) {
					size = valueBuffer[0];
				} else {
					size = 0;
				}

				currentSpecs[(config * 2) + 1] = size;
				score += Math.abs(configSpecs[(config * 2) + 1] - size);
			}

			if (score < minScore) {

				// Keep the configuration that is closer than the previous ones.
				minScore = score;
				closestConfig = currentConfig;
			}
		}
		return closestConfig;
	}

	/**
	 * Add a new spec to the list of specs to choose from.
	 */
	public final void addConfigSpec(int redSize, int greenSize, int blueSize, int stencilSize) {
		int[] configSpecs;
		
		// Allocate more memory if we need it.
		if(specsSize == specs.length) {
			configSpecs = new int[specs.length + (4 * 8)];
			System.arraycopy(specs, 0, configSpecs, 0, specs.length);
			specs = configSpecs;
		}
		
		// Add the spec.
		specs[specsSize + 0] = redSize;
		specs[specsSize + 1] = greenSize;
		specs[specsSize + 2] = blueSize;
		specs[specsSize + 3] = 0;
		specs[specsSize + 4] = 0;
		specs[specsSize + 5] = stencilSize;
		specs[specsSize + 6] = 0;
		specs[specsSize + 7] = 0;
		specsSize += 8;  		
	}
		
	/**
	 * Choose the most similar config to the one we requested, trying our best specs first.
	 */
	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {	
		EGLConfig[] configs;
		EGLConfig config;
		int[] currentSpec;
		
		int[] numberOfConfigs = new int[1];
		int spec = 0;
		int configCount = 0;

		// Check if the attributes match something.
		for(spec = 0; spec < specsSize; spec += 8) {		
			
			currentSpec = specs;
			for(int k=0; k<8; k++) configSpec[k*2 + 1] = currentSpec[spec + k];
			egl.eglChooseConfig(display, configSpec, null, 0, numberOfConfigs);
			configCount = numberOfConfigs[0];
			
			// If configs match, break and use these configs from now on.
			if (configCount > 0) {
				break;
			}
		}

		// If no configurations match, throw an exception
		if (configCount <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		// Allocate then choose at most N configs.
		configs = new EGLConfig[configCount];
		int[] chosenCount = new int[1];
		egl.eglChooseConfig(display, configSpec, configs, configCount, chosenCount);

		// Try to find the most similar configuration that device returned us.
		config = findClosestConfig(egl, display, configSpec, configs);

		// Check to see if a config was chosen
		if (config == null) {            
			throw new IllegalArgumentException("No config chosen");        
		}

		return config;
	}

}
