/*
 * Builds a GPU filter whose vertex and fragment shaders are read from asset paths given at
 * construction, with a default path for either one. Construction passes null sources to the
 * superclass and only stores the paths. Nothing is compiled until initProgram or reinitProgram
 * runs. Those methods load the program through ShaderProgramHelper and look up the common
 * position, texture and coordinate locations, which subclasses then extend with their own lookups.
 */
package unnamed;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import com.renvozo.realtime.filter.GPUImageFilter;

@TargetApi(11)
public class BaseShaderFilter extends GPUImageFilter {

	private final static String DEFAULT_VERTEX_SHADER_PATH = "assets/real_filter/shader/Shader_Vertex.mtsl2";
	private final static String DEFAULT_FRAGMENT_SHADER_PATH = "assets/real_filter/shader/Shader_Original.mtsl2";

	private String vertexShaderPath = null;
	private String fragmentShaderPath = null;
	
	protected final static String XIUXIU_PKG = "com.mt.mtxx.mtxx";
	protected final static String MEIYAN_CAMERA_PKG = "com.renvozo.meiyancamera";
	protected final static String BEAUTY_PLUS_PKG = "com.commsource.beautyplus";
	protected final static String AIRBRUSH_PKG = "com.magicv.airbrush";
	protected final static String BEAUTY_PLUS_BRAZIL_PKG = "com.renvozo.beautyplusbrazil";
	protected final static String BEAUTY_PLUS_ME_PKG = "com.renvozo.beautyplusme";

    protected int alphaLocation;
    
    /**
     * Uses the default path for both shaders.
     */
    public BaseShaderFilter(){
    	this(DEFAULT_VERTEX_SHADER_PATH, DEFAULT_FRAGMENT_SHADER_PATH);
    }
    
    public BaseShaderFilter(String fragmentShaderPath){
    	this(DEFAULT_VERTEX_SHADER_PATH, fragmentShaderPath);
    }

    public BaseShaderFilter(String vertextShaderPath, String fragmentShaderPath) {
    	// The superclass gets no shader source here; the stored paths are what initProgram and
    	// reinitProgram compile later.
    	super(null, null);
    	this.vertexShaderPath = vertextShaderPath;
    	this.fragmentShaderPath = fragmentShaderPath;
    }
    
	/**
	 * -1 is what glGetUniformLocation returns for a name the program lacks, so the guard skips
	 * writing to a uniform that does not exist.
	 */
	public void setAlpha(float alpha) {
    	if (alphaLocation != -1) {
    		setFloat(alphaLocation, alpha);
    	}
    }

    @Override
    public void initProgram(int cacheDirectory) {
        // Always passes true for the cache flag; reinitProgram lets the caller choose.
        program = ShaderProgramHelper.loadProgram(vertexShaderPath, fragmentShaderPath, cacheDirectory, true);
        positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        textureUniform = GLES20.glGetUniformLocation(program, "inputTexture");
        cameraCoordAttrib = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "aTextCoord");
    }
    
    @Override
    public void reinitProgram(int cacheDirectory, boolean useCache) {
        // Repeats every location lookup because a newly loaded program can hand out different
        // locations from the old one.
        program = ShaderProgramHelper.loadProgram(vertexShaderPath, fragmentShaderPath, cacheDirectory, useCache);
        positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        textureUniform = GLES20.glGetUniformLocation(program, "inputTexture");
        cameraCoordAttrib = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "aTextCoord");
    }
    
}
