import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
# Compiles everything, excluding files with errors until the rest compiles; writes excluded.txt.
import subprocess,glob,os,re,sys,tempfile
B=BASE+''
cp='target/classes:'+open(B+'/target/cp.txt').read().strip()
srcs=glob.glob(B+'/src/main/java/**/*.java',recursive=True)+glob.glob(B+'/stubs/**/*.java',recursive=True)+glob.glob(B+'/target/generated-sources/r/**/*.java',recursive=True)
exc=set()
rounds=0
while True:
    rounds+=1
    use=[s for s in srcs if os.path.relpath(s,B+'/src/main/java') not in exc]
    out=tempfile.mkdtemp()
    open(out+'/args','w').write('\n'.join(use))
    r=subprocess.run(['javac','-nowarn','-encoding','UTF-8','-source','8','-target','8','-Xmaxerrs','100000','-proc:none','-d',out,'-cp',cp,'@'+out+'/args'],cwd=B,capture_output=True,text=True)
    errs=re.findall(r'^(/\S+\.java):\d+: error',r.stderr,re.M)
    bad=set(os.path.relpath(e,B+'/src/main/java') for e in errs)
    stub_bad=[b for b in bad if b.startswith('..')]
    print('round',rounds,'errors',len(errs),'files',len(bad),'stub/gen files with errors',stub_bad[:5],file=sys.stderr)
    if not bad: break
    if stub_bad and '--keep-stubs' not in sys.argv:
        open('/tmp/compile-errors.txt','w').write(r.stderr); print('errors in stubs/generated; see /tmp/compile-errors.txt'); break
    if rounds==1: open('/tmp/compile-errors.txt','w').write(r.stderr)
    exc|=bad
open(GEN+'/excluded.txt','w').write(''.join(sorted(x+'\n' for x in exc)))
print(len(exc),'excluded of',len(glob.glob(B+'/src/main/java/**/*.java',recursive=True)))
