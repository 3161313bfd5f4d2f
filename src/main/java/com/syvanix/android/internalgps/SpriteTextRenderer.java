/*
 * Renders a rotatable OpenGL ES 1.x map scene through the GLSurfaceView.Renderer callbacks.
 * onSurfaceCreated builds the texture, the text labels, the numeric sprite and every line shape;
 * onSurfaceChanged records the view size and captures the projection. onDrawFrame then clears the
 * screen, places the camera, draws the labels for the current phase and runs that phase's line
 * animation. The phase comes from setNPhase (1 to 5). Each animation grows segments a little per
 * frame through scale factors kept in fields and sets drawDone when its last stage reaches its
 * limit, which callers read through getDrawDoneFlag.
 */
package com.syvanix.android.internalgps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds all scene state between GL callbacks, so onSurfaceCreated must have run before the first
 * onDrawFrame, because mLabels, mNumericSprite and the TriangleLine shapes are only created there.
 */
public class SpriteTextRenderer implements GLSurfaceView.Renderer {

    /**
     * Builds only the objects that need no GL context: the fixed squares, the projector and the
     * label paint. GL resources wait for onSurfaceCreated.
     */
    public SpriteTextRenderer(Context context) {
    	
        mContext = context;
        drawDone = false;
        mTriangle = new Triangle();
        // Each square gets four corners as x, y, z triples, in the order the inline comments give,
        // all at z = 0.
        mSquareCentre = new Square(new float[] {
            		-0.05f,  0.05f, 0.0f,   // top left
            		-0.05f, -0.05f, 0.0f,   // bottom left
            		 0.05f, -0.05f, 0.0f,   // bottom right
            		 0.05f,  0.05f, 0.0f }); // top right
        mSquareHome = new Square(new float[] {
        		-0.55f, -0.9f, 0.0f,
        		-0.55f, -1.0f, 0.0f,
        		-0.65f, -1.0f, 0.0f,
        		-0.65f, -0.9f, 0.0f });
        mSquareTarget = new Square(new float[] {
        		0.52f, 0.86f, 0.0f,
        		0.52f, 0.76f, 0.0f,
        		0.42f, 0.76f, 0.0f,
        		0.42f, 0.86f, 0.0f });
        mSquareBuilding = new Square(new float[] {
        		0.48f, -0.1f, 0.0f,
        		0.48f, -0.2f, 0.0f,
        		0.33f, -0.2f, 0.0f,
        		0.33f, -0.1f, 0.0f });

        mProjector = new Projector();
        // One paint serves both the text labels and the numeric sprite: 32-pixel anti-aliased text
        // in opaque black (alpha 0xff, RGB all zero).
        mLabelPaint = new Paint();
        mLabelPaint.setTextSize(32);
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setARGB(0xff, 0, 0, 0);
    }

    /**
     * Runs on every new GL surface, so it recreates the texture, the label atlas, the numeric
     * sprite and all line shapes, and it resets none of the animation fields.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        /*
         * By default, OpenGL enables features that improve quality
         * but reduce performance. One might want to tweak that
         * especially on software renderer.
         */
        gl.glDisable(GL10.GL_DITHER);

        /*
         * Some one-time OpenGL initialization can be made here
         * probably based on features of this particular context
         */
         gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                 GL10.GL_FASTEST);

         gl.glClearColor(0,0,0,1);
         gl.glShadeModel(GL10.GL_SMOOTH);
         gl.glEnable(GL10.GL_DEPTH_TEST);
         gl.glEnable(GL10.GL_TEXTURE_2D);
         /*
          * Create our texture. This has to be done each time the
          * surface is created.
          */

         int[] textures = new int[1];
         // Only one texture name is generated, and every frame binds it again through mTextureID.
         gl.glGenTextures(1, textures, 0);

         mTextureID = textures[0];
         gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);

         // Minification uses nearest sampling and magnification uses linear sampling. The clamp
         // wrap set below holds only until the first frame, because onDrawFrame switches both wrap
         // modes to GL_REPEAT each time.
         gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                 GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                 GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

         gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                 GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
         gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                 GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);  


         // GL_REPLACE is also temporary, since onDrawFrame sets GL_MODULATE before each draw.
         gl.glTexEnvf(GL10.GL_TEXTURE_ENV,
                 GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);


         // The bitmap is read from the raw resource R.raw.robot through the stored mContext, not
         // through the context field.
         InputStream is = mContext
                .getResources()
                .openRawResource(R.raw.robot);
         Bitmap bitmap;
         // The finally block closes the stream whether or not decoding throws, and a failure to
         // close is swallowed so it cannot hide the decoding result.
         try {
             bitmap = BitmapFactory.decodeStream(is);
         } finally {
             try {
                 is.close();
             } catch(IOException e) {
                 // Ignore.
             }
         }
         
         GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
         // texImage2D has already copied the pixels into GL, so the Java bitmap memory can be
         // released at once.
         bitmap.recycle();
         
         // On a recreated surface, the existing LabelMaker first frees its old GL resources and is
         // then reused. On the first call, a new one is built with the arguments false, 512 and
         // 100.
         if (mLabels != null) {
             mLabels.shutdown(gl);
         } else {
             mLabels = new LabelMaker(false, 512, 100);
         }
         mLabels.initialize(gl);
         // Labels can only be added between beginAdding and endAdding. Each add returns an integer
         // id, stored in a field and later passed to draw, getWidth and getHeight.
         mLabels.beginAdding(gl);
         mLabelYouAreHere = mLabels.add(gl, "You are here", mLabelPaint);
         mLabelYourHome = mLabels.add(gl, "Your Home", mLabelPaint);
         mLabelBLDG = mLabels.add(gl, "BLDG", mLabelPaint);
         mLabelMountain = mLabels.add(gl, "Mtn", mLabelPaint);
         mLabelT = mLabels.add(gl, "T", mLabelPaint);
         mLabelBt = mLabels.add(gl, "B", mLabelPaint);
         mLabelL = mLabels.add(gl, "L", mLabelPaint);
         mLabelR = mLabels.add(gl, "R", mLabelPaint);
         mLabelW = mLabels.add(gl, "W", mLabelPaint);
         mLabelN = mLabels.add(gl, "N", mLabelPaint);
         mLabelE = mLabels.add(gl, "E", mLabelPaint);
         mLabelS = mLabels.add(gl, "S", mLabelPaint);
         mLabelRdD = mLabels.add(gl, "D", mLabelPaint);
         mLabelRdCm = mLabels.add(gl, ".", mLabelPaint);
         mLabelAv = mLabels.add(gl, "Av", mLabelPaint);
         mLabels.endAdding(gl);
         // Uses the same reuse-or-create pattern as the labels, and initializes with the shared
         // label paint.
         if (mNumericSprite != null) {
             mNumericSprite.shutdown(gl);
         } else {
             mNumericSprite = new NumericSprite();
         }
         mNumericSprite.initialize(gl, mLabelPaint);
         
         mSquareP = new SquarePlain();
		 // Each TriangleLine gets two endpoints as x, y, z triples plus two integer arguments. The
		 // pattern methods scale these shapes from the origin to animate them.
		 mTriangle0 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 0f, -0.85f, 0f },2, 1);
		 mTriangle1 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 0.6f, 0.85f, 0f },1, 1);
		 mTriangle2 = new TriangleLine(new float[] {
				 -0.6f, 0f, 0f,
				 0f, 0f, 0f },2, 1);
		 
		 mTriangle3 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 0.6f, 0.85f, 0f },1, 1);
		 mTriangle4 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 0.6f, -0.4f, 0f },2, 1);
		 mTriangle5 = new TriangleLine(new float[] {
					 0f, 0f, 0f,
					 0.19f, 0.68f, 0f },2, 1);
		 mTriangle6 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 -0.6f, 0.4f, 0f },2, 1);
		 mTriangle7 = new TriangleLine(new float[] {
				 0f, 0f, 0f,
				 0.6f, 0.26f, 0f },1, 1);
		 
		 
	     float[] gTriangleCoords = {
	    	 -0.7f, -1f, 0.0f,  
	    	 -0.7f, 0.9f, 0.0f,  };
				 // gridLines and gridLines1 share the same first six TriangleLine objects.
				 // gridLines1 adds a seventh line, so phase 5 draws one more grid line than phase
				 // 3.
				 gridLines[0] = new TriangleLine(gTriangleCoords, 1, 1);
				 gridLines1[0] = gridLines[0];
				 
	     float[] gTriangleCoords1 = {
	    	 0.0f, -0.9f, 0.0f,  
	    	 0.15f, 0.9f, 0.0f,  };
				 gridLines[1] = new TriangleLine(gTriangleCoords1, 1, 1);
				 gridLines1[1] = gridLines[1];
				 
	     float[] gTriangleCoords2 = {
		    	 0.7f, -0.9f, 0.0f,  
		    	 0.55f, 0.9f, 0.0f,  };
					gridLines[2] = new TriangleLine(gTriangleCoords2, 1, 1);
					 gridLines1[2] = gridLines[2];
					 
	     float[] gTriangleCoords3 = {
			    0.8f, -0.7f, 0.0f,  
			    -0.8f, -0.7f, 0.0f,  };
						gridLines[3] = new TriangleLine(gTriangleCoords3, 1, 1);
						 gridLines1[3] = gridLines[3];
						 
	     float[] gTriangleCoords4 = {
				    0.8f, 0.0f, 0.0f,  
				    -0.8f, -0.15f, 0.0f,  };
							gridLines[4] = new TriangleLine(gTriangleCoords4, 1, 1);
							 gridLines1[4] = gridLines[4];
							 
	     float[] gTriangleCoords5 = {
					    0.8f, 0.6f, 0.0f,  
					    -0.8f, 0.7f, 0.0f,  };
								gridLines[5] = new TriangleLine(gTriangleCoords5, 1, 1);
								 gridLines1[5] = gridLines[5];
								 
	     float[] gTriangleCoords6 = {
							0.48f, 0.75f, 0.0f,  
						    0.076f, -0.078f, 0.0f,  };
									
									 // This seventh line exists only in gridLines1. gridLines has
									 // six slots and gets no index 6.
									 gridLines1[6] = new TriangleLine(gTriangleCoords6, 1, 1);				 							 
									 
		 // These four segments, which take the arguments 3 and 2, are the ones drawPattern3 and
		 // drawPattern5 animate.
		 mTriangle8 = new TriangleLine(new float[] {
				 0f, 0f, 0f,  
				 0f, 0.85f, 0f }, 3, 2);
		 mTriangle9 = new TriangleLine(new float[] {
				 0f, 0f, 0f,  
				 0.81f, 0.09f, 0f }, 3, 2);
		 mTriangle10 = new TriangleLine(new float[] {
				 0f, 0f, 0f,  
				 -0.075f, 0.86f, 0f }, 3, 2);
		 mTriangle11 = new TriangleLine(new float[] {
				 0f, 0f, 0f,  
				 0.4f, 0.88f, 0f }, 3, 2);
		 // mCircle is only drawn in phase 4, after drawDone is set.
		 mCircle = new ZCircle(1);
				       
     }


    
    /**
     * Draws the six lines of gridLines. The loop bound equals the array length, and every slot
     * must already have been filled by onSurfaceCreated.
     */
    public void drawPatternGrid(GL10 gl) {
        for (int vi = 0; vi < 6; vi++) {
        	gridLines[vi].draw(gl);
        }
    }

    
    /**
     * Draws all seven lines of gridLines1, including the extra line that gridLines lacks.
     */
    public void drawPatternGrid1(GL10 gl) {
        for (int vi = 0; vi < 7; vi++) {
        	gridLines1[vi].draw(gl);
        }
    }
    
    /**
     * Selects which labels and which animation onDrawFrame shows. For any value other than 1 to 5,
     * both switches match nothing, so only the centre square is drawn.
     */
    public void setNPhase(int np) {
    	nPhase = np;
    }
    
    /**
     * Stored in its own field, apart from mContext, which is the one onSurfaceCreated reads for
     * resources.
     */
    public void setContext(Context Ct) {
    	context = Ct;
    }
    

	/**
	 * Reports whether the active pattern has reached its final stage. Nothing in this class sets
	 * the flag back to false after a pattern sets it.
	 */
	public boolean getDrawDoneFlag() {
		return drawDone;
	}
    
    /**
     * Order per frame: clear, set up the camera and rotation, draw the centre square, capture the
     * model-view, draw the pixel-positioned labels and numbers, then draw the phase geometry on
     * top of the transforms built so far.
     */
    @Override
    public void onDrawFrame(GL10 gl) {        
    	
    	// Dithering and the texture mode are set again every frame, so whatever onSurfaceCreated
    	// left in place does not decide how drawing looks.
    	gl.glDisable(GL10.GL_DITHER);
       	gl.glTexEnvx(GL10.GL_TEXTURE_ENV,
                GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();


        // The eye sits at z = -2.5 and looks at the origin with +y up. That distance of 2.5 lies
        // between the near plane (1) and the far plane (10) set in onSurfaceChanged, so geometry
        // near z = 0 is not clipped.
        GLU.gluLookAt(gl, 0, 0, -2.5f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
        // Turns the map by the angle that dragging on MyGLSurfaceView sets.
        gl.glRotatef(mAngle, 0f, 0f, 1f);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        // Wrap mode is applied to the bound texture every frame, replacing the clamp set at
        // creation.
        gl.glTexParameterx(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);

        // The doubling applies to everything drawn after it this frame, so the pattern coordinates
        // are effectively twice their stored values.
        gl.glScalef(2.0f, 2.0f, 2.0f);

        mSquareCentre.draw(gl);
        // Captures the model-view after the camera, rotation and scale, so a later
        // Projector.project (as in drawLabel) maps object coordinates to screen pixels.
        mProjector.getCurrentModelView(gl);

        /*
         * Now we're ready to draw some 3D objects
         */

        mLabels.beginDrawing(gl, mWidth, mHeight);
        // Right-aligns the "You are here" label with a 1-pixel margin. For example, with mWidth
        // 480 and a label width of 150, x = 480 - 150 - 1 = 329.
        float youAreHereX = mWidth - mLabels.getWidth(mLabelYouAreHere) - 1;
        // Label positions are in pixels. Integer division truncates: with mHeight 800, mHeight *
        // 12 / 14 = 9600 / 14 = 685.
        switch (nPhase) {
        case 1:
        	mLabels.draw(gl, mWidth / 2, mHeight * 12 / 14, mLabelT);
        	mLabels.draw(gl, mWidth / 2, mHeight / 14, mLabelBt);
        	mLabels.draw(gl, 0, mHeight / 2, mLabelL);
        	// The R (or E) label is placed 21 pixels in from the right edge.
        	mLabels.draw(gl, mWidth - 21, mHeight / 2, mLabelR);
        	break;
        case 2:
        	mLabels.draw(gl, mWidth / 2, mHeight * 12 / 14, mLabelT);
        	mLabels.draw(gl, mWidth / 2, mHeight / 14, mLabelBt);
        	mLabels.draw(gl, 0, mHeight / 2, mLabelL);
        	mLabels.draw(gl, mWidth - 21, mHeight / 2, mLabelR);
        	mLabels.draw(gl, mWidth * 5 / 6, mHeight * 5 / 12, mLabelW);
        	mLabels.draw(gl, mWidth / 6, mHeight / 8, mLabelN);
        	mLabels.draw(gl, mWidth / 7, mHeight * 6.5f / 12, mLabelE);
        	mLabels.draw(gl, mWidth * 4 / 5, mHeight * 9.5f / 12, mLabelS);
        	break;
        case 3:    
        	mLabels.draw(gl, mWidth / 2, mHeight * 12 / 14, mLabelN);
        	mLabels.draw(gl, mWidth / 2, mHeight / 14, mLabelS);
        	mLabels.draw(gl, 0, mHeight / 2, mLabelW);
        	mLabels.draw(gl, mWidth - 21, mHeight / 2, mLabelE);
        	// From here on, phases 3 and 5 use fixed pixel positions that do not scale with mWidth
        	// or mHeight.
        	mLabels.draw(gl, 400, 440, mLabelS);
        	mLabels.draw(gl, 400, 410, mLabelT);
        	mLabels.draw(gl, 240, 470, mLabelS);
        	mLabels.draw(gl, 240, 440, mLabelT);
        	mLabels.draw(gl, 40, 470, mLabelS);
        	mLabels.draw(gl, 40, 440, mLabelT);
        	mLabels.draw(gl, 260, 160, mLabelR);
        	mLabels.draw(gl, 285, 160, mLabelRdD);
        	mLabels.draw(gl, 115, 345, mLabelR);
        	mLabels.draw(gl, 140, 345, mLabelRdD);
        	mLabels.draw(gl, 320, 550, mLabelR);
        	mLabels.draw(gl, 345, 550, mLabelRdD);
        	mLabels.draw(gl, youAreHereX, 15, mLabelYouAreHere);
        	mLabels.draw(gl, 10, 600, mLabelYourHome);
            break;    
        case 4:
        	mLabels.draw(gl, mWidth / 2, mHeight * 12 / 14, mLabelT);
        	mLabels.draw(gl, mWidth / 2, mHeight / 14, mLabelBt);
        	mLabels.draw(gl, 0, mHeight / 2, mLabelL);
        	mLabels.draw(gl, mWidth - 21, mHeight / 2, mLabelR);
        	break;
        case 5: 
        	mLabels.draw(gl, mWidth / 2, mHeight * 12 / 14, mLabelN);
        	mLabels.draw(gl, mWidth / 2, mHeight / 14, mLabelS);
        	mLabels.draw(gl, 0, mHeight / 2, mLabelW);
        	mLabels.draw(gl, mWidth - 21, mHeight / 2, mLabelE);
        	mLabels.draw(gl, 400, 440, mLabelS);
        	mLabels.draw(gl, 400, 410, mLabelT);
        	mLabels.draw(gl, 240, 470, mLabelS);
        	mLabels.draw(gl, 240, 440, mLabelT);
        	mLabels.draw(gl, 40, 470, mLabelS);
        	mLabels.draw(gl, 40, 440, mLabelT);
        	mLabels.draw(gl, 260, 160, mLabelR);
        	mLabels.draw(gl, 285, 160, mLabelRdD);
        	mLabels.draw(gl, 115, 345, mLabelR);
        	mLabels.draw(gl, 140, 345, mLabelRdD);
        	mLabels.draw(gl, 320, 550, mLabelR);
        	mLabels.draw(gl, 345, 550, mLabelRdD);
        	mLabels.draw(gl, youAreHereX, 15, mLabelYouAreHere);
        	mLabels.draw(gl, 10, 600, mLabelYourHome);
        	mLabels.draw(gl, 95, 245, mLabelBLDG);
        	mLabels.draw(gl, 300, 385, mLabelMountain);
        	mLabels.draw(gl, 140, 415, mLabelAv);
            break;    
        }
        // The numeric sprites are drawn after endDrawing, outside the label drawing pair, and each
        // call is given the view size itself.
        mLabels.endDrawing(gl);
        
        // Each setValue changes the single shared sprite just before its draw, so one
        // NumericSprite prints several different digits in one frame.
        if (nPhase == 3) {
        	mNumericSprite.setValue(1);
        	mNumericSprite.draw(gl, 400, 370, mWidth, mHeight);
        	mNumericSprite.setValue(2);
        	mNumericSprite.draw(gl, 240, 400, mWidth, mHeight);
        	mNumericSprite.setValue(3);
        	mNumericSprite.draw(gl, 40, 400, mWidth, mHeight);
        	mNumericSprite.setValue(1);
        	mNumericSprite.draw(gl, 310, 160, mWidth, mHeight);
        	mNumericSprite.setValue(2);
        	mNumericSprite.draw(gl, 165, 345, mWidth, mHeight);
        	mNumericSprite.setValue(3);
        	mNumericSprite.draw(gl, 370, 550, mWidth, mHeight);
        }
        
        // Repeats the phase 3 digits and adds one more, a 1 at (175, 415).
        if (nPhase == 5) {
        	mNumericSprite.setValue(1);
        	mNumericSprite.draw(gl, 400, 370, mWidth, mHeight);
        	mNumericSprite.setValue(2);
        	mNumericSprite.draw(gl, 240, 400, mWidth, mHeight);
        	mNumericSprite.setValue(3);
        	mNumericSprite.draw(gl, 40, 400, mWidth, mHeight);
        	mNumericSprite.setValue(1);
        	mNumericSprite.draw(gl, 310, 160, mWidth, mHeight);
        	mNumericSprite.setValue(2);
        	mNumericSprite.draw(gl, 165, 345, mWidth, mHeight);
        	mNumericSprite.setValue(3);
        	mNumericSprite.draw(gl, 370, 550, mWidth, mHeight);
        	mNumericSprite.setValue(1);
        	mNumericSprite.draw(gl, 175, 415, mWidth, mHeight);
        }
        
    	// The geometry for each phase builds on the current model-view: the camera, the rotation,
    	// the scale of 2 and any translation or scale left by earlier calls in this frame.
    	switch (nPhase) {
    	case 1:
    		drawPattern1(gl);
    		break;
    	case 2:
    		drawPattern2(gl);
    		break;
    	case 3:
        	drawPatternGrid(gl);
            mSquareHome.draw(gl);
            mSquareTarget.draw(gl);        
    		drawPattern3(gl); 
    		break;    
    	case 4:
    		drawPattern4(gl);
    		// The translation stacks on the final transform left by drawPattern4, so the circle's
    		// position depends on where that pattern ended.
    		if (drawDone) {
    		       gl.glTranslatef(-0.30f, 0f, 0f);
    		       drawGrCircle(gl);
    		}
			break;
    	case 5:
    	    drawPatternGrid1(gl);
            mSquareHome.draw(gl);
            mSquareTarget.draw(gl); 
            mSquareBuilding.draw(gl); 
            mTriangle.draw(gl);
    		drawPattern5(gl);
    		break;
    	}
    	
    }
    
    /**
     * Set true by whichever pattern finishes, and read by phase 4 and by getDrawDoneFlag.
     */
    private boolean drawDone;
    /**
     * Animates in stages, one step per frame. Each stage raises its own factor by 0.01, and the
     * next stage starts only when the previous factor equals its exact end value.
     */
    public void drawPattern1(GL10 gl) {            	
        // Sums of 0.01f never land exactly on 1.9 or 2, so the factor is snapped to 2 once it
        // reaches 1.9. That makes the == 2f test below reliable; it passes after roughly 190
        // frames.
        scalef+=0.01f;
        if (scalef >= 1.9f) {
        	scalef = 2f;
        }
        gl.glTranslatef(0f, 0.85f, 0f);
        gl.glScalef(scalef, scalef, scalef);
        mTriangle0.draw(gl);  
        // Each later stage undoes the previous scale with its reciprocal before applying its own.
        // A translate issued while scale 2 is active moves twice as far; for example, (0, -0.85)
        // moves by -1.7 in the earlier units.
        if (scalef == 2f) {
            scalef1+=0.01f;
            if (scalef1 >= 1f) {
            	scalef1 = 1f;
            }
            gl.glTranslatef(0f, -0.85f, 0f);
            gl.glScalef(1f/scalef, 1f/scalef, 1f/scalef);
            gl.glScalef(scalef1, scalef1, scalef1);
            mTriangle1.draw(gl);
        }
        if (scalef1 == 1f) {
            scalef2+=0.01f;
            if (scalef2 >= 1.9f) {
            	scalef2 = 2f;
            }
            gl.glTranslatef(0.6f, 0.85f, 0f);
            gl.glScalef(1f/scalef1, 1f/scalef1, 1f/scalef1);
            gl.glScalef(scalef2, scalef2, scalef2);
            mTriangle2.draw(gl); 
        }
        if (scalef2 == 2f) {
            scalef3+=0.01f;
            if (scalef3 >= 1f) {
            	scalef3 = 1f;
            }
            gl.glTranslatef(-0.6f, 0f, 0f);
            gl.glScalef(1f/scalef2, 1f/scalef2, 1f/scalef2);
            gl.glScalef(scalef3, scalef3, scalef3);
            mTriangle3.draw(gl); 
            
        }
        // Once scalef3 reaches exactly 1, the flag is set and stays set, while the stages keep
        // drawing at their final sizes.
        if (scalef3 == 1f) {
        	drawDone = true;
        }
    }
    
    /**
     * Runs the first three stages of drawPattern1 and finishes when scalef2 is snapped to 2. It
     * uses the same shared scalef, scalef1 and scalef2 fields, so entering it after phase 1 or 2
     * continues from their values.
     */
    public void drawPattern4(GL10 gl) {            	
        scalef+=0.01f;
        if (scalef >= 1.9f) {
        	scalef = 2f;
        }
        gl.glTranslatef(0f, 0.85f, 0f);
        gl.glScalef(scalef, scalef, scalef);
        mTriangle0.draw(gl);  
        if (scalef == 2f) {
            scalef1+=0.01f;
            if (scalef1 >= 1f) {
            	scalef1 = 1f;
            }
            gl.glTranslatef(0f, -0.85f, 0f);
            gl.glScalef(1f/scalef, 1f/scalef, 1f/scalef);
            gl.glScalef(scalef1, scalef1, scalef1);
            mTriangle1.draw(gl);
        }
        if (scalef1 == 1f) {
            scalef2+=0.01f;
            if (scalef2 >= 1.9f) {
            	scalef2 = 2f;
            }
            gl.glTranslatef(0.6f, 0.85f, 0f);
            gl.glScalef(1f/scalef1, 1f/scalef1, 1f/scalef1);
            gl.glScalef(scalef2, scalef2, scalef2);
            mTriangle2.draw(gl); 
        }
        if (scalef2 == 2f) {
        	drawDone = true;      
        }
    }
     
    
    /**
     * step is the circle's revealed point count. scalef to scalef7 belong to patterns 1, 2 and 4,
     * while scalef8 to scalef10 are shared by patterns 3 and 5.
     */
    private int step = 0;
    private float scalef = 0;
    private float scalef1 = 0;
    private float scalef2 = 0;
    private float scalef3 = 0;
    private float scalef4 = 0;
    private float scalef5 = 0;
    private float scalef6 = 0;
    private float scalef7 = 0;
    /**
     * gridLines1 has seven slots because its last entry is a line that gridLines does not have.
     */
    private TriangleLine[] gridLines = new TriangleLine[6];
    private TriangleLine[] gridLines1 = new TriangleLine[7];
    private float scalef8 = 0;
    private float scalef9 = 0;
    private float scalef10 = 0;
    private ZCircle mCircle;
    /**
     * Reveals one more circle point per call, capped at ZCircle.POINTS. For example, after 10
     * frames setPointsNum receives 10.
     */
    public void drawGrCircle(GL10 gl) {
    	step++;
    	if (step >= ZCircle.POINTS) {
    		step = ZCircle.POINTS;
    	}
    	mCircle.setPointsNum(step);
    	mCircle.draw(gl);
    }
    
    /**
     * Runs the first three stages of drawPattern1, then four more stages with mTriangle4 to
     * mTriangle7, each starting only after the previous factor is snapped to its end value.
     */
    public void drawPattern2(GL10 gl) {            	
        scalef+=0.01f;
        if (scalef >= 1.9f) {
        	scalef = 2f;
        }
        gl.glTranslatef(0f, 0.85f, 0f);
        gl.glScalef(scalef, scalef, scalef);
        mTriangle0.draw(gl);  
        if (scalef == 2f) {
            scalef1+=0.01f;
            if (scalef1 >= 1f) {
            	scalef1 = 1f;
            }
            gl.glTranslatef(0f, -0.85f, 0f);
            gl.glScalef(1f/scalef, 1f/scalef, 1f/scalef);
            gl.glScalef(scalef1, scalef1, scalef1);
            mTriangle1.draw(gl);
        }
        if (scalef1 == 1f) {
            scalef2+=0.01f;
            if (scalef2 >= 1.9f) {
            	scalef2 = 2f;
            }
            gl.glTranslatef(0.6f, 0.85f, 0f);
            gl.glScalef(1f/scalef1, 1f/scalef1, 1f/scalef1);
            gl.glScalef(scalef2, scalef2, scalef2);
            mTriangle2.draw(gl); 
        }
        // This stage caps at 1.7 instead of 2. The snap to exactly 1.7f is what lets the == test
        // that starts the next stage succeed.
        if (scalef2 == 2f) {
            scalef4+=0.01f;
            if (scalef4 >= 1.7f) {
            	scalef4 = 1.7f;
            }
            gl.glTranslatef(-0.6f, 0f, 0f);
            gl.glScalef(1f/scalef2, 1f/scalef2, 1f/scalef2);
            gl.glScalef(scalef4, scalef4, scalef4);
            mTriangle4.draw(gl); 
        }
        if (scalef4 == 1.7f) {
            scalef5+=0.01f;
            if (scalef5 >= 1f) {
            	scalef5 = 1f;
            }
            // Each translation here is issued while the previous stage's scale is still active,
            // then that scale is divided out. The offsets therefore combine with the preceding
            // factor, as in drawPattern1.
            gl.glTranslatef(0.6f, -0.40f, 0f);
            gl.glScalef(1f/scalef4, 1f/scalef4, 1f/scalef4);
            gl.glScalef(scalef5, scalef5, scalef5);
            mTriangle5.draw(gl); 
        }
        if (scalef5 == 1f) {
            scalef6+=0.01f;
            if (scalef6 >= 1.7f) {
            	scalef6 = 1.7f;
            }
            gl.glTranslatef(0.19f, 0.68f, 0f);
            gl.glScalef(1f/scalef5, 1f/scalef5, 1f/scalef5);
            gl.glScalef(scalef6, scalef6, scalef6);
            mTriangle6.draw(gl); 
        }
        if (scalef6 == 1.7f) {
            scalef7+=0.01f;
            if (scalef7 >= 0.69f) {
            	scalef7 = 0.69f;
            }
            gl.glTranslatef(-0.6f, 0.40f, 0f);
            gl.glScalef(1f/scalef6, 1f/scalef6, 1f/scalef6);
            gl.glScalef(scalef7, scalef7, scalef7);
            mTriangle7.draw(gl); 
        }
        // The last stage stops at 0.69, after about 69 frames from its start.
        if (scalef7 == 0.69f) {
            drawDone = true;      
        }
    }
    
    /**
     * Draws in three stages with mTriangle8 to mTriangle10. The translations first move the origin
     * to (-0.6, -0.9) and then step along the earlier segments, so the next line starts where the
     * last one was scaled to.
     */
    public void drawPattern3(GL10 gl) {            	
        scalef8+=0.01f;
        if (scalef8 >= 0.8f) {
        	scalef8 = 0.8f;
        }
        gl.glTranslatef(-0.6f, -0.9f, 0f);
        gl.glScalef(scalef8, scalef8, scalef8);
        mTriangle8.draw(gl);  
        if (scalef8 == 0.8f) {
            scalef9+=0.01f;
            // This stage ends at 1.45 in phase 3, while drawPattern5 stops the same field at 0.93.
            if (scalef9 >= 1.45f) {
            	scalef9 = 1.45f;
            }
            gl.glTranslatef(-0.02f, 0.86f, 0f);
            gl.glScalef(1f/scalef8, 1f/scalef8, 1f/scalef8);
            gl.glScalef(scalef9, scalef9, scalef9);
            mTriangle9.draw(gl);
        }
        if (scalef9 == 1.45f) {
            scalef10+=0.01f;
            if (scalef10 >= 1f) {
            	scalef10 = 1f;
            }
            gl.glTranslatef(0.8f, 0.09f, 0f);
            gl.glScalef(1f/scalef9, 1f/scalef9, 1f/scalef9);
            gl.glScalef(scalef10, scalef10, scalef10);
            mTriangle10.draw(gl);
        }
        if (scalef10 == 1f) {
        	drawDone = true;
        }
    }
    
    /**
     * Shares scalef8 to scalef10 with drawPattern3, so switching between phases 3 and 5 carries
     * the factors over. It ends with mTriangle11 instead of mTriangle10.
     */
    public void drawPattern5(GL10 gl) {            	
        scalef8+=0.01f;
        if (scalef8 >= 0.8f) {
        	scalef8 = 0.8f;
        }
        gl.glTranslatef(-0.6f, -0.9f, 0f);
        gl.glScalef(scalef8, scalef8, scalef8);
        mTriangle8.draw(gl);  
        if (scalef8 == 0.8f) {
            scalef9+=0.01f;
            // If scalef9 already holds 1.45 from phase 3, this check snaps it to 0.93 on the first
            // call.
            if (scalef9 >= 0.93f) {
            	scalef9 = 0.93f;
            }
            gl.glTranslatef(-0.02f, 0.86f, 0f);
            gl.glScalef(1f/scalef8, 1f/scalef8, 1f/scalef8);
            gl.glScalef(scalef9, scalef9, scalef9);
            mTriangle9.draw(gl);
        }
        if (scalef9 == 0.93f) {
            scalef10+=0.01f;
            if (scalef10 >= 1f) {
            	scalef10 = 1f;
            }
            gl.glTranslatef(0.8f, 0.09f, 0f);
            gl.glScalef(1f/scalef9, 1f/scalef9, 1f/scalef9);
            gl.glScalef(scalef10, scalef10, scalef10);
            mTriangle11.draw(gl);
        }
        if (scalef10 == 1f) {
        	drawDone = true;
        }
        
    }
  

    /**
     * Measures the average milliseconds per frame over a sample and draws that number with its
     * right edge at rightMargin, at y = 0.
     */
    private void drawMsPF(GL10 gl, float rightMargin) {
    	long time = SystemClock.uptimeMillis();
    	// mStartTime is 0 only before the first sample, so the first call starts the timing
    	// window.
    	if (mStartTime == 0L) {
    		mStartTime = time;
    	}
    	// The post-increment compares before counting up, so the sample fires when the old count
    	// equals 12. The elapsed time is then multiplied by 1/12 and truncated; for example, 200
    	// ms gives 16.
    	if (mFrames++ == SAMPLE_PERIOD_FRAMES) {
    		mFrames = 0;
    		long delta = time - mStartTime;
    		mStartTime = time;
    		mMsPerFrame = (int) (delta * SAMPLE_FACTOR);
    	}
    	// Nothing is drawn until the first sample produces a positive value.
    	if (mMsPerFrame > 0) {
    		mNumericSprite.setValue(mMsPerFrame);
    		float numWidth = mNumericSprite.width();
    		float x = rightMargin - numWidth;
    		mNumericSprite.draw(gl, x, 0, mWidth, mHeight);
    	}
    }

    
    /**
     * Centres the label on the screen position of one vertex of mSquareCentre. This depends on the
     * model-view captured in onDrawFrame and the projection captured in onSurfaceChanged.
     */
    private void drawLabel(GL10 gl, int triangleVertex, int labelId) {
        /*
         * Transform the three-dimensional object-space coordinates of
         * the vertex into two-dimensional device coordinates and use
         * them to place a sprite, which has the label.
         */
        float x = mSquareCentre.getX(triangleVertex);
        float y = mSquareCentre.getY(triangleVertex);
        // Builds the homogeneous point (x, y, 0, 1) in mScratch[0..3]. The projected result is
        // written from index 4, so input and output share one array without overlapping.
        mScratch[0] = x;
        mScratch[1] = y;
        mScratch[2] = 0.0f;
        mScratch[3] = 1.0f;
        mProjector.project(mScratch, 0, mScratch, 4);
        float sx = mScratch[4];
        float sy = mScratch[5];
        float height = mLabels.getHeight(labelId);
        float width = mLabels.getWidth(labelId);
        // Subtracts half the label size to centre it. For example, sx 240 with a width of 100
        // gives tx 190.
        float tx = sx - 0.5f * width;
        float ty = sy - 0.5f * height;
        mLabels.draw(gl, tx, ty, labelId);
    }

    /**
     * Runs whenever the view size changes. It must run before drawing, since the label layout and
     * the projector both read the size it stores.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        gl.glViewport(0, 0, w, h);
        // Stored as pixel dimensions, which onDrawFrame uses for label positions and passes to the
        // numeric sprite.
        mWidth = w;
        mHeight = h;
        mProjector.setCurrentView(0, 0, w, h);
        /*
         * Set our projection matrix. This doesn't have to be done
         * each time we draw, but usually a new projection needs to
         * be set when the viewport is resized.
         */

        float ratio = (float) w / h;
        // The frustum spans plus or minus the aspect ratio horizontally and 1 to -1 vertically.
        // For example, 480 x 800 gives a ratio of 0.6, so x runs from -0.6 to 0.6.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);

        // The projection is captured only after glFrustumf has set it; captured earlier, the
        // projector would get the identity matrix.
        mProjector.getCurrentProjection(gl);
    }
    private Context context;
    private Context mContext;
    private SquarePlain mSquareP;
    private TriangleLine mTriangle0;
    private TriangleLine mTriangle1;
    private TriangleLine mTriangle2;
    private TriangleLine mTriangle3;
    private TriangleLine mTriangle4;
    private TriangleLine mTriangle5;
    private TriangleLine mTriangle6;
    private TriangleLine mTriangle7;
    private TriangleLine mTriangle8;
    private TriangleLine mTriangle9;
    private TriangleLine mTriangle10;
    private TriangleLine mTriangle11;
    private Square mSquareCentre;
    private Square mSquareHome;
    private Square mSquareTarget;
    private Square mSquareBuilding;
    private Triangle mTriangle;
    /**
     * Starts at 0, so until setNPhase is called, frames show only the centre square.
     */
    private int nPhase = 0;
    private int mTextureID;
    /**
     * The angle in degrees that onDrawFrame uses for its rotation about the z axis.
     */
    private float mAngle;
    private LabelMaker mLabels;
    private Projector mProjector;
    private int mWidth;
    private int mHeight;
    /**
     * Eight floats: four for the homogeneous input point and four for the projected output.
     */
    private float[] mScratch = new float[8];
    private int mLabelA;
    private int mLabelB;
    private int mLabelC;
    private int mLabelD;
    private int mLabelYouAreHere;
    private int mLabelYourHome;
    private int mLabelMountain;
    private int mLabelBLDG;
    private int mLabelL;
    private int mLabelR;
    private int mLabelT;
    private int mLabelW;
    private int mLabelN;
    private int mLabelE;
    private int mLabelS;
    private int mLabelRdD;
    private int mLabelRdCm;
    private int mLabelBt;
    private int mLabelAv;
    private Paint mLabelPaint;
    private NumericSprite mNumericSprite;
    private int mFrames;
    private int mMsPerFrame;
    /**
     * Number of frames per timing sample; SAMPLE_FACTOR is its reciprocal, used to average the
     * elapsed time.
     */
    private static final int SAMPLE_PERIOD_FRAMES = 12;
    private static final float SAMPLE_FACTOR = 1.0f / SAMPLE_PERIOD_FRAMES;
    private long mStartTime;
    private long mLastTime;

	/**
	 * Returns the rotation last stored by setAngle, or 0 if it was never set.
	 */
	public float getAngle() {
        return mAngle;
    }

    /**
     * Takes effect at the next onDrawFrame, which reads mAngle when it sets up the rotation.
     */
    public void setAngle(float angle) {
        mAngle = angle;
    }
}
